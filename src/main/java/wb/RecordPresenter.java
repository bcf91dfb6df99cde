/*
 * Drives a VoiceRecorder for one Listener, asking for the record permission first when needed. It
 * registers itself as the recorder's listener, so a saved take comes back through onRecordingSaved
 * and is forwarded as onRecordFinished. The recording flag turns on in startRecording and off when
 * a take is saved or cancelled.
 */
package wb;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.update.VoiceRecorder;

import app.permission.PermissionHelper;

import app.util4.ClickGuard;

public final class RecordPresenter implements VoiceRecorder.Listener {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private boolean recording;
    private final Listener listener;
    private final VoiceRecorder recorder;

    public interface Listener {
        void onError(int code, String message);

        void onRecordFinished(String path, long duration);

        void onStarted();
    }

    public RecordPresenter(Context context, Listener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
        VoiceRecorder vr = new VoiceRecorder();
        this.recorder = vr;
        vr.setListener(this);
    }

    /**
     * Permission callback: on grant the take starts; on refusal the listener gets error code 1001
     * with a user-facing message.
     */
    private static final void onPermissionResult(final RecordPresenter presenter, boolean granted) {
        if (granted) {
            presenter.startRecording();
        } else {
            presenter.listener.onError(1001, "请授予录音权限后重试");
        }
    }

    @Override
    public void onRecordingSaved(String path, long duration) {
        Intrinsics.checkNotNullParameter(path, "path");
        // The listener is called before the flag clears, so isRecording still returns true inside
        // onRecordFinished.
        this.listener.onRecordFinished(path, duration);
        this.recording = false;
    }

    public final void pauseRecording() {
        // Pausing leaves the recording flag set, so isRecording stays true while paused.
        this.recorder.setPaused(true);
    }

    public final boolean isRecording() {
        return this.recording;
    }

    public final void startRecording() {
        this.recorder.start();
        // onStarted runs before the flag is set, so isRecording is still false inside that
        // callback.
        this.listener.onStarted();
        this.recording = true;
    }

    public final void requestPermissionAndRecord() {
        if (!PermissionHelper.getInstance().hasRecordPermission(this.context)) {
            Activity activity = ClickGuard.findActivity(this.context);
            // Without an Activity to ask from, the method returns with no take and no error
            // reported.
            if (activity != null) {
                RecordPresenter presenter = this;
                PermissionHelper.getInstance().requestRecordPermission(activity, granted -> onPermissionResult(presenter, granted));
            }
            return;
        }
        startRecording();
    }

    /**
     * Ends the take; the saved file comes back through onRecordFinished.
     */
    public final void stop() {
        // The recording flag stays true until onRecordingSaved arrives.
        this.recorder.stop(false);
    }

    /**
     * Stops a running take and throws its audio away; no finish callback follows.
     */
    public final void cancel() {
        this.recorder.stop(true);
        this.recording = false;
    }

    public final void resumeRecording() {
        this.recorder.setPaused(false);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
