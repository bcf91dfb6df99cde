/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.video;

/** What a VideoCapture writes into (the Recorder). */
public interface VideoOutput {
}
