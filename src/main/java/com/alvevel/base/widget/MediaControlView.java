/*
 * Draws a media timeline with elapsed and total time labels and a seek bar that carries break
 * points, and forwards seek-bar changes to one SeekTrackingListener. Playback drives it through
 * setMediaMillTime for the maximum and setCurrentMediaTime for the position. While SwitchState has
 * the default switch on and is not checking, each change that does not come from the user is
 * compared with the break-point list and reported through onBreakPoint. A separate gesture layer
 * can move the bar with onDragProgress. Those drags, and finished touch drags, are reported to
 * analytics at most once per two seconds. The full-screen button only posts an event on the
 * EventBus.
 */
package com.alvevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import reading.session.ActionType;

import analytics.AnalyticsReporter;

import app.update.Prefs;
import app.update.SwitchState;
import app.update.TimeUtils;

import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import toast.ToastUtil;

import app.util4.DeviceUtils;

/**
 * 媒体时间轴
 */
public final class MediaControlView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private LinearLayout controllerContainer;
    private TextView timeLengthView;
    private TextView progressView;
    private MediaBreakPoints sbProgress;
    private View fullScreenView;
    private boolean handleByUser;
    /**
     * Seek-bar progress when a gesture drag began. onDragProgress offsets from it rather than from
     * the current progress, so repeated calls during one drag do not add up.
     */
    private int startDragPB;
    /**
     * Tells whether startDragPB holds the start of the current drag. setStartDragPB clears it only
     * when given 0.
     */
    private boolean dragStartCaptured;
    private SeekTrackingListener seekBarTracking;
    /**
     * True while the next break point reached may be reported as active. User seeks set it again,
     * and so does a repeated tick on the same break point.
     */
    private boolean breakPointArmed = true;
    /**
     * Index in the break-point list of the last point matched, or -1 after a user seek.
     */
    private int currentBreakPoint = -1;

    /**
     * Parameters sent with each drag report. reportDrag overwrites its "progress" entry, and
     * setUmMap can swap in a caller's map, so any other entries in that map are sent as well.
     */
    private Map<String, Object> umMap = new LinkedHashMap<>();
    /**
     * Wall-clock time of the last drag report that was sent. It starts at 0, so the throttle never
     * holds back the first report.
     */
    private long lastDragReportTime;
    /**
     * Once disableDragReport clears this, neither gesture drags nor touch drags call reportDrag.
     */
    private boolean dragReportEnabled = true;


    public MediaControlView(Context context, AttributeSet attr) {
        super(context, attr);
        setOrientation(HORIZONTAL);
        // Copies the stored user-interaction preference into the shared SwitchState each time a
        // control view is built, using true when nothing was saved.
        SwitchState.INSTANCE.setUserInteraction(Prefs.getBooleanDefaultTrue("user_interaction_key"));
        boolean isPad = DeviceUtils.isTablet(context);
        // Tablets get their own layout. It is inflated without a parent, so its layout params are
        // set by hand before it is added.
        View root = LayoutInflater.from(context).inflate(isPad ? R.layout.base_media_control_layout_pad : R.layout.base_media_control_layout, null);
        root.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        addView(root);
        View controllerContainer = root.findViewById(R.id.ll_controller_container);
        this.controllerContainer = (LinearLayout) controllerContainer;
        View findViewById = root.findViewById(R.id.tvTimeLength);
        this.timeLengthView = (TextView) findViewById;
        View findViewById2 = root.findViewById(R.id.tvProgress);
        this.progressView = (TextView) findViewById2;
        View findViewById3 = root.findViewById(R.id.sbProgress);
        this.sbProgress = (MediaBreakPoints) findViewById3;
        View findViewById4 = root.findViewById(R.id.iv_fullscreen);
        this.fullScreenView = findViewById4;
        // The full-screen button only posts ActionType.FULL_SCREEN; whoever subscribes on the
        // EventBus does the switch.
        this.fullScreenView.setOnClickListener(view -> onFullScreenClick(view));
        // This view takes the bar's single change listener and forwards every callback. Listeners
        // must therefore be set through setSeekBarTracking, because setting one directly on the
        // bar would replace this view.
        this.sbProgress.setOnSeekBarChangeListener(this);
    }

    private static void onFullScreenClick(View view) {
        EventBus.getDefault().post(ActionType.FULL_SCREEN);
    }

    //seek后上报
    private final void reportDrag() {
        try {
            // Drops any report that comes within 2000 ms of the last one sent; for example, a call
            // 1500 ms after the previous report does nothing.
            if (System.currentTimeMillis() - lastDragReportTime <= 2000) return;

            SwitchState switchState = SwitchState.INSTANCE;
            // The warning toast shows only while SwitchState's forced flag is unset. Setting the
            // flag right away means the toast appears again only after that flag is cleared.
            if (!switchState.isForced()) {
                switchState.setForced(true);
                ToastUtil.show("拖动进度条会影响学习时长的统计哦");
            }
            // Records the progress at the moment of the report, after onDragProgress has already
            // moved the bar.
            umMap.put("progress", sbProgress.getProgress());
            AnalyticsReporter.reportEventWithParams(getContext(), "meidiaCtr", "drag", umMap);
            lastDragReportTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 断点类型 */
    public enum BreakPointType {
        /** 录音 对应配置类型 1 */
        Recording,
        /** 选择逻辑 对应其他配置类型 */
        MultipleChoice,
        /** 拖动进度 对应配置类型 2 */
        DRAG_COMPLETION,
        /** 选择逻辑 对应配置类型 3 */
        MultipleChoice_new
    }

    /**
     * Mirrors the three SeekBar callbacks and adds onBreakPoint. There, active is true only on the
     * tick that matches a new break point while matching is armed.
     */
    public interface SeekTrackingListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onBreakPoint(int index, boolean active, BreakPointType type);
    }

    /**
     * Maps a configured point type to a BreakPointType. 1, 2 and 3 have their own values; any
     * other number, including 0 and negatives, falls back to MultipleChoice.
     */
    private BreakPointType breakPointTypeOf( int type) {
        if (type == 1) return BreakPointType.Recording;
        if (type == 2) return BreakPointType.DRAG_COMPLETION;
        if (type == 3) return BreakPointType.MultipleChoice_new;

        return BreakPointType.MultipleChoice;
    }
    /**
     * Sets both time labels to white and replaces the bar's track and thumb drawables; nothing in
     * this class restores the layout's look.
     */
    public final void applyTheme() {
        timeLengthView.setTextColor(getContext().getColor(com.obvalia.fishpay.R.color.white));
        this.progressView.setTextColor(getContext().getColor(com.obvalia.fishpay.R.color.white));

        this.sbProgress.setProgressDrawable(getContext().getDrawable(R.drawable.bg_record_song_seek_bar));
        this.sbProgress.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.video_seek_bar_thumb_scaled));
    }

    public final void disableDragReport() {
        this.dragReportEnabled = false;
    }

    /**
     * The start position is captured once per drag, and nothing here resets it. It
     * has to be set back with setStartDragPB(0) before the next drag. A full-width drag adds
     * secondsToMillis(500). For example, 270 px of 1080 gives 125, with the fraction cut off by
     * the long cast. A negative distance moves backwards.
     */
    public final void onDragProgress( float dragDistance, float totalWidth) {
        if (!this.dragStartCaptured) {
            this.startDragPB = this.sbProgress.getProgress();
            this.dragStartCaptured = true;
        }
        this.sbProgress.setProgress(this.startDragPB + ((int) TimeUtils.INSTANCE.secondsToMillis((long) (dragDistance / totalWidth * 500))));
        // Gesture drags try to report on every call, so the 2000 ms throttle in reportDrag is what
        // limits them during a long drag.
        if (this.dragReportEnabled) {
            reportDrag();
        }
    }

    public final boolean getHandleByUser() {
        return this.handleByUser;
    }

    public final MediaBreakPoints getSbProgress() {
        return this.sbProgress;
    }

    public final SeekTrackingListener getSeekBarTracking() {
        return this.seekBarTracking;
    }

    public final int getStartDragPB() {
        return this.startDragPB;
    }

    public final Map<String, Object> getUmMap() {
        return this.umMap;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The listener sees each change before break-point matching, including changes that
        // playback sets.
        SeekTrackingListener seekBarTracking = this.seekBarTracking;
        if (seekBarTracking != null) {
            seekBarTracking.onProgressChanged(seekBar, progress, fromUser);
        }
        SwitchState switchState = SwitchState.INSTANCE;

        // Break points are matched only while the default switch is on and no check is running.
        // Otherwise the method ends once the change is forwarded.
        if (switchState.isDefaultOn() && !switchState.isChecking()) {
            // A touch seek, or any change while handleByUser is set, re-arms matching and forgets
            // the last point. Landing on a point after a seek is then reported as active instead
            // of as a repeat.
            if (fromUser || this.handleByUser) {
                this.breakPointArmed = true;
                this.currentBreakPoint = -1;
                return;
            }
            // Walks the list in order. index counts null entries too, so it stays equal to the
            // position in getPointsList.
            Iterator<MainBookList.PointConfig> it = this.sbProgress.getPointsList().iterator();
            int index = 0;
            while (it.hasNext()) {
                int nextIndex = index + 1;
                MainBookList.PointConfig pointConfig = it.next();
                if (pointConfig != null) {
                    BreakPointType type = breakPointTypeOf(pointConfig.getType());
                    // progress within 150 of a break point counts as reaching it
                    if (Math.abs(progress - pointConfig.getPoints()) <= 150) {
                        // Still on the point matched last time, so matching re-arms and stops, and
                        // later points get no callback on this tick. With a point at 5000, a tick
                        // at 4900 reports active=true and a tick at 5000 only re-arms.
                        if (this.currentBreakPoint == index) {
                            this.breakPointArmed = true;
                            return;
                        }
                        // A different point now becomes current. It is reported active only if
                        // armed. With points at 5000 and 8000, once 5000 has fired, a tick at 7900
                        // reports point 1 with active=false because nothing re-armed in between.
                        this.currentBreakPoint = index;
                        SeekTrackingListener listener = this.seekBarTracking;
                        if (this.breakPointArmed) {
                            if (listener != null) {
                                listener.onBreakPoint(index, true, type);
                            }
                            this.breakPointArmed = false;
                        } else if (listener != null) {
                            listener.onBreakPoint(index, false, type);
                        }
                    } else {
                        // A point outside the 150 window is reported inactive on each tick where
                        // the loop reaches it.
                        SeekTrackingListener listener = this.seekBarTracking;
                        if (listener != null) {
                            listener.onBreakPoint(index, false, type);
                        }
                    }
                }
                index = nextIndex;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekTrackingListener seekBarTracking = this.seekBarTracking;
        if (seekBarTracking != null) {
            seekBarTracking.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekTrackingListener seekBarTracking = this.seekBarTracking;
        if (seekBarTracking != null) {
            seekBarTracking.onStopTrackingTouch(seekBar);
        }
        // A finished touch drag is reported too, under the same 2000 ms throttle as gesture drags.
        if (this.dragReportEnabled) {
            reportDrag();
        }
    }

    /**
     * A null or empty list is ignored, and the bar keeps the points it had.
     */
    public final void setBreakPointsData( ArrayList<MainBookList.PointConfig> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        this.sbProgress.setPointsList(arrayList);
    }

    /**
     * Moves the bar and the elapsed label together, with the value cast to int. Because the bar is
     * set from code, it reports fromUser as false, and that is what lets break points be matched.
     */
    public final void setCurrentMediaTime(long mdeiaTime) {
        this.sbProgress.setProgress((int) mdeiaTime);
        this.progressView.setText(TimeUtils.INSTANCE.formatDuration(mdeiaTime));
    }

    /**
     * While this is true, onProgressChanged treats every change as a user seek and matches no
     * break points.
     */
    public final void setHandleByUser(boolean handleByUser) {
        this.handleByUser = handleByUser;
    }

    /**
     * A null duration is ignored. Otherwise it becomes the bar's maximum, cast to int, and the
     * total-time label.
     */
    public final void setMediaMillTime(Long mediaMillTime) {
        if (mediaMillTime != null) {
            long longValue = mediaMillTime.longValue();
            this.sbProgress.setMax((int) longValue);
            this.timeLengthView.setText(TimeUtils.INSTANCE.formatDuration(longValue));
        }
    }

    public final void setSbProgress( MediaBreakPoints mediaBreakPoints) {
        this.sbProgress = mediaBreakPoints;
    }

    public final void setSeekBarTracking(SeekTrackingListener seekTrackingListener) {
        this.seekBarTracking = seekTrackingListener;
    }

    /**
     * Zero means no start has been captured, so the next onDragProgress takes the current
     * progress. Any other value is used as the start as is.
     */
    public final void setStartDragPB(int startDragPB) {
        this.startDragPB = startDragPB;
        this.dragStartCaptured = startDragPB != 0;
    }

    public final void setUmMap( Map<String, Object> map) {
        this.umMap = map;
    }
}
