/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.video;

public class Quality {
    public static final Quality HD = new Quality("HD");

    private final String name;

    private Quality(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
