/*
 * Records audio into a new timestamped .amr file for a web bridge and reports each outcome as a
 * CodeMessage, where null means success. getResult starts a take: it refuses while recording,
 * creates the file, checks record permission, then builds, prepares and starts a MediaRecorder.
 * getLastResult stops and releases the recorder, then accepts the take only if it lasted at least
 * 500 ms and wrote some bytes. cancel discards a running take and its file. Every state change
 * goes through setState, which notifies the single registered listener.
 */
package app.web;

import android.content.Context;
import android.media.MediaRecorder;

import cn.cydevex.web.WebBridge;

import java.io.File;
import java.io.IOException;

import app.permission.PermissionHelper;

import app.util4.AppContext2;

import app.webview3.CodeMessage;

import app.resids.PayStrings;

import media.recording.MediaRecorderFactory;

public class AudioRecorderBridge implements WebBridge.AudioRecorder {

    public interface RecorderFactory {
        MediaRecorder create();
    }

    private final Context context;
    private MediaRecorder recorder;
    private RecorderFactory recorderFactory;
    /**
     * Set when a take starts; getLastResult and getDuration both measure from it.
     */
    private long startTime;
    /**
     * Gets a fresh path on each getResult call that passes the in-progress check.
     */
    private String filePath = "";
    private WebBridge.RecordState state;
    private WebBridge.RecordStateListener listener;

    public AudioRecorderBridge(Context context) {
        this.context = context;
        setState(WebBridge.RecordState.kIdle);
    }

    private void failRecording() {
        releaseRecorder();
        setState(WebBridge.RecordState.kError);
    }

    /**
     * A factory that throws falls back to the default recorder. Only the output file is set here,
     * so source and format come from whichever creator built the recorder.
     */
    private boolean startRecording(File file) {
        try {
            if (recorderFactory != null) {
                try {
                    recorder = recorderFactory.create();
                } catch (Exception e) {
                    recorder = MediaRecorderFactory.createDefault();
                }
            } else {
                recorder = MediaRecorderFactory.createDefault();
            }
            if (recorder == null) {
                return false;
            }
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            failRecording();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * stop can throw, for example on a recorder that never started. The exception is swallowed so
     * release still runs and the field is cleared, which makes repeat calls no-ops.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Repeated states are dropped, so the listener only hears real transitions. The constructor's
     * kIdle is set before any listener can be registered.
     */
    private void setState(WebBridge.RecordState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onRecordStateChanged(newState);
            }
        }
    }

    @Override
    public void setMaxDuration(int duration) {
        // Not supported in this implementation
    }

    @Override
    public CodeMessage getResult() {
        if (state == WebBridge.RecordState.kRecording) {
            return new CodeMessage(8, context.getString(PayStrings.record_in_progress));
        }
        filePath = createFilePath();
        File file = new File(filePath);

        try {
            if (!file.createNewFile()) {
                failRecording();
                return new CodeMessage(2, context.getString(PayStrings.record_failed));
            }
        } catch (IOException e) {
            e.printStackTrace();
            failRecording();
            return new CodeMessage(2, context.getString(PayStrings.record_failed));
        }

        // Runs after the file is created, so on denial the empty file stays in place and the state
        // is unchanged.
        if (!PermissionHelper.getInstance().hasRecordPermission(context)) {
            return new CodeMessage(5, context.getString(PayStrings.record_permission_denied));
        }

        if (!startRecording(file)) {
            failRecording();
            return new CodeMessage(3, context.getString(PayStrings.record_failed));
        }

        if (state == WebBridge.RecordState.kRecording) {
            return new CodeMessage(8, context.getString(PayStrings.record_in_progress));
        } else {
            startTime = System.currentTimeMillis();
            setState(WebBridge.RecordState.kRecording);
            return null;
        }
    }

    @Override
    public CodeMessage getLastResult() {
        releaseRecorder();

        if (state == WebBridge.RecordState.kIdle) {
            return new CodeMessage(9, context.getString(PayStrings.record_not_started));
        }

        // Example: a take started at 10,000 ms and stopped at 10,300 ms gives 10,500 > 10,300, so
        // it is rejected as too short with code 4.
        if (startTime + 500 > System.currentTimeMillis()) {
            failRecording();
            return new CodeMessage(4, context.getString(PayStrings.record_too_short));
        }

        File file = new File(filePath);
        // A zero-byte file is reported with code 5 and the permission-denied text.
        if (0 == file.length()) {
            failRecording();
            return new CodeMessage(5, context.getString(PayStrings.record_permission_denied));
        }

        setState(WebBridge.RecordState.kRecordSucc);
        return null;
    }

    @Override
    public void cancel() {
        if (state == WebBridge.RecordState.kRecording) {
            releaseRecorder();
            setState(WebBridge.RecordState.kIdle);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        // Not supported in this implementation
    }

    @Override
    public void addRecordListener(WebBridge.RecordStateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public double getDuration() {
        // Measured against the current clock, so the value keeps growing after stop; 2,500 ms
        // elapsed gives 2.5.
        return (System.currentTimeMillis() - startTime) / 1000.0;
    }

    public String createFilePath() {
        // No separator is added between the directory string and the millisecond file name.
        return MediaDirectory.INSTANCE.getRecordDir(AppContext2.getAppContext()) + System.currentTimeMillis() + ".amr";
    }

    public void setRecorderFactory(RecorderFactory factory) {
        this.recorderFactory = factory;
    }
}
