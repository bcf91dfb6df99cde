/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.video;

/** The events a recording sends to its listener. */
public abstract class VideoRecordEvent {
    private final RecordingStats recordingStats;

    VideoRecordEvent(RecordingStats recordingStats) {
        this.recordingStats = recordingStats;
    }

    public RecordingStats getRecordingStats() {
        return recordingStats;
    }

    public static final class Start extends VideoRecordEvent {
        Start(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Status extends VideoRecordEvent {
        Status(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Pause extends VideoRecordEvent {
        Pause(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Resume extends VideoRecordEvent {
        Resume(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final OutputResults outputResults;
        private final int error;

        Finalize(RecordingStats stats, OutputResults outputResults, int error) {
            super(stats);
            this.outputResults = outputResults;
            this.error = error;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public int getError() {
            return error;
        }
    }
}
