/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.video;

public final class RecordingStats {
    private final long durationNanos;
    private final long numBytesRecorded;

    RecordingStats(long durationNanos, long numBytesRecorded) {
        this.durationNanos = durationNanos;
        this.numBytesRecorded = numBytesRecorded;
    }

    public long getRecordedDurationNanos() {
        return durationNanos;
    }

    public long getNumBytesRecorded() {
        return numBytesRecorded;
    }
}
