/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
