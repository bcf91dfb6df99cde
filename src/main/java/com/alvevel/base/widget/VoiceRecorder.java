/*
 * Records microphone audio into a temporary file and, on success, moves it to a fixed record.amr
 * path in the app's record directory. getResult starts a recording and a 20 ms poll loop that
 * samples amplitude and, when the time limit is on, finalizes the recording after maxDuration ms;
 * getLastResult stops, validates and moves the file, and cancel stops and deletes it. Both results
 * are null on success or a CodeMessage with a numeric code and localized text, and every state
 * change goes to the single registered listener.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.cydevex.web.WebBridge;

import media.recording.MediaRecorderFactory;

import app.analytics.Analytics;

import app.web.MediaDirectory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.permission.PermissionHelper;

import app.util4.AppContext2;

import app.webview3.CodeMessage;

import app.resids.PayStrings;

public class VoiceRecorder implements WebBridge.AudioRecorder {
    private final Context context;
    private MediaRecorder recorder;
    private WebBridge.RecordState recordState;
    private WebBridge.RecordStateListener stateListener;
    private Handler handler;
    /**
     * Limit in ms, 60000 by default; applied only while autoStop is true.
     */
    private int maxDuration = 60000;
    private long startTime;
    private boolean autoStop = true;
    private String filePath = "";

    public VoiceRecorder(Context context) {
        this.context = context;
        // recordState starts null, so this first call counts as a change, although no listener is
        // registered yet.
        setRecordState(WebBridge.RecordState.kIdle);
    }

    /**
     * Runs every 20 ms while recording. Example: started at 1000 with maxDuration 60000, the first
     * tick at or after 61000 calls getLastResult, which saves the file and ends the loop.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoStop
                    && startTime + maxDuration <= System.currentTimeMillis()) {
                getLastResult();
                return;
            }
            // After a stop or cancel the state is no longer kRecording, so the loop ends without
            // rescheduling.
            if (WebBridge.RecordState.kRecording == recordState) {
                sampleAmplitude();
                schedulePoll();
            }
        }
    };

    /**
     * getMaxAmplitude reports the peak since its previous call, so each sample covers about one
     * tick; every five samples are averaged and the buffer is cleared, e.g. 100, 200, 300, 400 and
     * 500 average to 300.
     */
    public void sampleAmplitude() {
        if (recorder != null && recordState == WebBridge.RecordState.kRecording) {
            int currentAmp = recorder.getMaxAmplitude();
            amplitudes.add(currentAmp);
            // 每 5 帧做一次平滑处理
            if (amplitudes.size() >= 5) {
                // 1. 平均值降噪
                double avg = 0;
                for (int amp : amplitudes) avg += amp;
                avg /= amplitudes.size();
                amplitudes.clear();
                // 2. 分贝计算（相对值，无需0dB校准）
                final double THRESHOLD = 1.0;
                if (avg > THRESHOLD) {
                    double db = 20 * Math.log10(avg);
                }
            }
        }
    }

    private final ArrayList<Integer> amplitudes = new ArrayList<>();

    /**
     * The no-argument Handler binds to the calling thread's looper, so recording must start on a
     * looper thread; the handler is reused until releaseRecorder drops it.
     */
    private void schedulePoll() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pollRunnable, 20);
        return;
    }

    private void reset() {
        releaseRecorder();
        setRecordState(WebBridge.RecordState.kIdle);
    }

    /**
     * Returns false when the factory yields no recorder or any setup step throws; the exception
     * message is sent to the analytics log.
     */
    private boolean startRecording(File file) {
        try {
            recorder = MediaRecorderFactory.createDefault();
            if (recorder == null) {
                return false;
            }
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.reportLog("VoiceRecordBackground","Exception is : " + e.getMessage());
            return false;
        }
    }

    /**
     * stop can throw, for example when no audio was captured, so it is caught and release still
     * runs; the pending poll is cancelled too, so no tick reaches a released recorder.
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
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
            handler = null;
        }
    }

    @Override
    public void setMaxDuration(int max) {
        this.maxDuration = max;
    }

    /**
     * Starts a new recording in a fixed order: an active recording is rejected with code 8, the
     * temp file is created (code 2 on failure), permission is checked (code 5), then the recorder
     * starts (code 3 on failure). The start time, state and poll loop are set only after a
     * successful start.
     */
    @Override
    public CodeMessage getResult() {
        if (recordState == WebBridge.RecordState.kRecording) {
            return new CodeMessage(8, context.getString(PayStrings.alreadyRecording));
        }
        File tmp = new File(getTempPath());
        try {
            tmp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            reset();
            return new CodeMessage(2, context.getString(PayStrings.recordFailed));
        }
        if (!PermissionHelper.getInstance().hasRecordPermission(context)) {
            return new CodeMessage(5, context.getString(PayStrings.noRecordPermission));
        }

        if (!startRecording(tmp)) {
            reset();
            return new CodeMessage(3, context.getString(PayStrings.recordFailed));
        }
        if (recordState == WebBridge.RecordState.kRecording) {
            return new CodeMessage(8, context.getString(PayStrings.alreadyRecording));
        }
        startTime = System.currentTimeMillis();
        setRecordState(WebBridge.RecordState.kRecording);
        schedulePoll();

        return null;
    }

    /**
     * Stops and finalizes the recording, releasing the recorder before any check so even a
     * rejected call ends capture. Codes: 9 when idle, 4 when shorter than 500 ms (started at 1000,
     * stopped at 1400), 5 when the temp file is empty, 2 when the rename fails.
     */
    @Override
    public CodeMessage getLastResult() {
        releaseRecorder();
        if (recordState == WebBridge.RecordState.kIdle) {
            return new CodeMessage(9, context.getString(PayStrings.notRecording));
        }
        if (startTime + 500 > System.currentTimeMillis()) {
            reset();
            return new CodeMessage(4, context.getString(PayStrings.recordTooShort));
        }
        File tmp = new File(getTempPath());
        if (0 == tmp.length()) {
            reset();
            return new CodeMessage(5, context.getString(PayStrings.noRecordPermission));

        }
        // Any earlier record.amr is deleted first so the rename can take its place.
        File recorder = new File(refreshFilePath());
        recorder.delete();
        if (!tmp.renameTo(recorder)) {
            reset();
            return new CodeMessage(2, context.getString(PayStrings.saveFailed));
        }

        // Success leaves the state at kRecordSucc; a later getResult may still start, since only
        // kRecording blocks it.
        setRecordState(WebBridge.RecordState.kRecordSucc);
        return null;
    }

    @Override
    public void cancel() {
        if (recordState == WebBridge.RecordState.kRecording) {
            releaseRecorder();
            setRecordState(WebBridge.RecordState.kIdle);
            File tmp = new File(getTempPath());
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setLoop(boolean isLoop) {
        autoStop = isLoop;
    }

    @Override
    public void addRecordListener(WebBridge.RecordStateListener listener) {
        stateListener = listener;
    }

    @Override
    public double getDuration() {
        return (System.currentTimeMillis() - startTime) / 1000.0;
    }

    private void setRecordState(WebBridge.RecordState state) {
        // The listener is notified only on actual changes.
        if (recordState != state) {
            recordState = state;
            if (stateListener != null) {
                stateListener.onRecordStateChanged(state);
            }
        }
    }

    /**
     * The temp file sits next to the final file with a .tmp suffix, so the rename stays within one
     * directory.
     */
    private String getTempPath() {
        return refreshFilePath()+".tmp";
    }

    /**
     * Also updates filePath, which getFilePath returns; it stays empty until this is first called.
     */
    public String refreshFilePath() {
        filePath = MediaDirectory.INSTANCE.getRecordDir(AppContext2.getAppContext()) + "record.amr";
        return filePath;
    }
}
