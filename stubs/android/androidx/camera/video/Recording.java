/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * A running recording. With no camera and microphone here no frame or sample arrives, so a
 * stopped recording finalizes with ERROR_NO_VALID_DATA and, as CameraX does then, leaves no file.
 */
public final class Recording {
    private final FileOutputOptions outputOptions;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final long startNanos = System.nanoTime();
    private boolean stopped;

    Recording(FileOutputOptions outputOptions, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
        RecordingStats stats = new RecordingStats(0, 0);
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start(stats)));
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        RecordingStats stats = new RecordingStats(System.nanoTime() - startNanos, 0);
        OutputResults results = new OutputResults(Uri.EMPTY);
        executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(stats, results,
                VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA)));
    }
}
