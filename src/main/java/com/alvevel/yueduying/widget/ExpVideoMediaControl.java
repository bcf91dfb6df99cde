/*
 * Video control bar that inflates its layout, routes every button to this one click handler, and
 * reports back, play, replay, subtitle and screen-cast clicks to the caller's
 * ExpMediaControlListener. The rate button, lock and interaction toggle are handled here and saved
 * in Prefs. Playback speed cycles through a fixed list and is reported through videoRateCallback.
 * That callback must be set before loadVideoRate or any rate click, because its getter throws when
 * it is unset. Locking disables the progress bar, hides the side buttons, and blocks play, replay
 * and interaction clicks.
 */
package com.alvevel.yueduying.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.widget.MediaBreakPoints;
import com.alvevel.base.widget.MediaControlView;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import java.util.ArrayList;

import app.update.SwitchState;
import app.update.Prefs;

import kotlin.collections.ArraysKt;

import app.util4.DeviceUtils;

import ui.ext.ViewExtKt;

public final class ExpVideoMediaControl extends LinearLayout implements View.OnClickListener {
    /**
     * Order the rate button steps through: 1, 1.25, 1.5, 2, 0.5, 0.75, then back to 1. A current
     * rate not in the list gives index -1, so the next click picks 1.0.
     */
    private final Float[] playbackRates = {Float.valueOf(1.0f), Float.valueOf(1.25f), Float.valueOf(1.5f), Float.valueOf(2.0f), Float.valueOf(0.5f), Float.valueOf(0.75f)};
    private boolean isTablet;

    private View controllerContainer;

    private MediaControlView mediaControl;

    private ImageView playButton;

    private View replayButton;
    private TextView videoRateText;

    private View screenCastButton;

    private View subtitleButton;

    private View interactionButton;

    private View lockButton;

    private MediaBreakPoints breakPoints;


    /**
     * The rate last chosen; the rate label and the callback both read it.
     */
    private float currentRate = 1.0f;

    private ExpMediaControlListener expMediaControlClick;

    /**
     * Receives the new rate as a Float. It has no default, so it must be assigned before any rate
     * is loaded or changed.
     */
    public Function1 videoRateCallback;


    public interface ExpMediaControlListener {
        void onBackClick();

        void onPlayClick();

        void onSubtitleToggle(boolean isOpen);

        void onScreenCastClick();
    }

    /**
     * While true, play, replay and interaction clicks are ignored; the lock button and setLock
     * both set it.
     */
    private boolean locked;

    public ExpVideoMediaControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");

        this.isTablet = DeviceUtils.isTablet(context);
        // The subtitle state saved by earlier toggles seeds the subtitle button's selected state.
        boolean booleanValue = Prefs.getBoolean("lecture_phonics_subtitle_enable");
        // Inflated with attach false, so the layout joins this view only at the addView call at
        // the end.
        View inflate = LayoutInflater.from(context).inflate(R.layout.include_exp_class_media_controller, this, false);

        View findViewById = inflate.findViewById(R.id.cl_controller_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.controllerContainer = findViewById;

        View findViewById2 = inflate.findViewById(R.id.iv_media_play);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");

        this.playButton = (ImageView) findViewById2;

        this.playButton.setOnClickListener(this);
        this.playButton.setSelected(true);
        inflate.findViewById(R.id.iv_back).setOnClickListener(this);
        View findViewById3 = inflate.findViewById(R.id.ll_interaction);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");

        this.interactionButton = findViewById3;
        // Mirrors the shared SwitchState flag, which the interaction click flips.
        this.interactionButton.setSelected(SwitchState.INSTANCE.isDefaultOn());
        this.interactionButton.setOnClickListener(this);
        View findViewById4 = inflate.findViewById(R.id.iv_media_lock);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.lockButton = findViewById4;
        this.lockButton.setOnClickListener(this);
        View findViewById5 = inflate.findViewById(R.id.iv_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");

        View findViewById6 = findViewById5;
        this.subtitleButton = findViewById6;
        findViewById6.setSelected(booleanValue);

        this.subtitleButton.setOnClickListener(this);
        View findViewById7 = inflate.findViewById(R.id.iv_screen_cast);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.screenCastButton = findViewById7;
        this.screenCastButton.setOnClickListener(this);
        View findViewById8 = inflate.findViewById(R.id.mcv_control_view);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        MediaControlView mediaControlView = (MediaControlView) findViewById8;

        this.mediaControl = mediaControlView;
        // The progress bar is taken from the inflated control view so that locking can disable it.
        this.breakPoints = mediaControlView.getSbProgress();
        View findViewById9 = inflate.findViewById(R.id.tv_video_rate);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.videoRateText = (TextView) findViewById9;
        this.videoRateText.setOnClickListener(this);
        View findViewById10 = inflate.findViewById(R.id.tv_replay);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");

        this.replayButton = findViewById10;
        this.replayButton.setOnClickListener(this);
        addView(inflate);
    }

    /**
     * Shows the rate behind an x in Float's string form: 1.25 becomes x1.25, and 1.0 becomes x1.0.
     */
    private final void updateRateText() {
        TextView textView = this.videoRateText;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("x");

        float rate = this.currentRate;

        sb2.append(rate);
        textView.setText(sb2.toString());
    }


    public final void hideSubtitleButton() {
        ViewExtKt.setGone(this.subtitleButton);
    }

    public final boolean isLocked() {
        return this.locked;
    }


    /**
     * A stored -1 is replaced by 1.0. The rate is then pushed to the callback and shown on the
     * label, which throws if no callback is set.
     */
    public final void loadVideoRate() {
        float savedRate = Prefs.getFloat("video_rate_key");
        this.currentRate = savedRate;
        if (savedRate == -1.0f) {
            this.currentRate = 1.0f;
        }

        Function1 videoRateCallback = getVideoRateCallback();
        float rate = this.currentRate;

        videoRateCallback.invoke(Float.valueOf(rate));
        updateRateText();
    }

    public final void showPlayState() {
        this.playButton.setImageResource(R.drawable.bg_video_play);

        View view = this.replayButton;
        ViewExtKt.setGone(view);
    }

    /**
     * Swaps in the replay icon and shows the replay button, whose click also reaches onPlayClick.
     */
    public final void showReplayState() {
        this.playButton.setImageResource(R.drawable.exp_video_reply);

        View view = this.replayButton;
        ViewExtKt.setVisible(view);
    }

    public final void showSubtitleButton() {
        ViewExtKt.setVisible(this.subtitleButton);
    }


    public final ExpMediaControlListener getExpMediaControlClick() {
        return this.expMediaControlClick;
    }

    public final MediaControlView getMediaControlView() {
        return this.mediaControl;
    }

    public final MediaBreakPoints getSbProgress() {
        return this.breakPoints;
    }

    /**
     * Throws an uninitialized-property exception when no callback is set, so the return null after
     * it is never reached.
     */
    public final Function1 getVideoRateCallback() {
        Function1 callback = this.videoRateCallback;
        if (callback != null) {
            return callback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("videoRateCallback");
        return null;
    }

    @Override
    public void onClick(View view) {
        // The id is boxed so a null view maps to a null id; each branch below checks for null
        // first.
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        // Back is handled in the last else and works even while locked.
        if (id == null || id != R.id.iv_back) {
            if (id != null && id == R.id.iv_media_lock) {
                // The new lock state is the opposite of wasLocked, so the progress bar's enabled
                // state equals wasLocked. Locking (wasLocked false) disables the bar and gives the
                // side buttons 8, GONE. Unlocking enables the bar and gives 0, VISIBLE.
                boolean wasLocked = this.locked;
                boolean z12 = !wasLocked;

                this.locked = z12;
                this.lockButton.setSelected(z12);

                this.breakPoints.setEnabled(wasLocked);

                // The side buttons show again only once the controls are unlocked.
                this.interactionButton.setVisibility(wasLocked ? 0 : 8);
                this.subtitleButton.setVisibility(wasLocked ? 0 : 8);
                this.screenCastButton.setVisibility(!wasLocked ? 8 : 0);
                return;
            }
            // Play and replay share this branch; both call onPlayClick, and only when the controls
            // are not locked.
            if ((id == null || id != R.id.iv_media_play) && (id == null || id != R.id.tv_replay)) {
                if (id == null || id != R.id.iv_subtitle) {
                    if (id == null || id != R.id.iv_screen_cast) {
                        if (id != null && id == R.id.tv_video_rate) {
                            // Step to the next rate, wrapping round to the first one.
                            int index = ArraysKt.indexOf(this.playbackRates, this.currentRate);
                            // Example: at 2.0 the index is 3, which is not the last (5), so the
                            // rate becomes 0.5. At 0.75 (index 5) it wraps to 1.0.
                            this.currentRate = this.playbackRates[index != this.playbackRates.length - 1 ? index + 1 : 0];

                            // The new rate goes to the callback, the label and then Prefs.
                            // loadVideoRate reads it back from the same key.
                            getVideoRateCallback().invoke(Float.valueOf(this.currentRate));

                            updateRateText();
                            Prefs.putFloat("video_rate_key", this.currentRate);
                            return;
                        }
                        // Ignored while locked. The click flips the shared SwitchState flag, then
                        // mirrors it on the button and under user_interaction_key.
                        if (id != null && id == R.id.ll_interaction && !this.locked) {
                            SwitchState instance = SwitchState.INSTANCE;

                            instance.setDefaultOn(!instance.isDefaultOn());

                            this.interactionButton.setSelected(instance.isDefaultOn());
                            Prefs.putBoolean("user_interaction_key", instance.isDefaultOn());
                            return;
                        }
                    } else {
                        ExpMediaControlListener expMediaControlListener = this.expMediaControlClick;
                        if (expMediaControlListener != null) {
                            expMediaControlListener.onScreenCastClick();
                            return;
                        }
                    }
                } else {
                    // Takes its new state from the button itself and saves it under the key the
                    // constructor reads, so the choice carries over to the next control bar. The
                    // lock does not block it, though locking hides the button.
                    boolean z11 = !this.subtitleButton.isSelected();

                    this.subtitleButton.setSelected(z11);
                    Prefs.putBoolean("lecture_phonics_subtitle_enable", z11);

                    ExpMediaControlListener expMediaControlListener2 = this.expMediaControlClick;
                    if (expMediaControlListener2 != null) {
                        expMediaControlListener2.onSubtitleToggle(z11);
                        return;
                    }
                }
            } else if (!this.locked) {
                ExpMediaControlListener expMediaControlListener3 = this.expMediaControlClick;
                if (expMediaControlListener3 != null) {
                    expMediaControlListener3.onPlayClick();
                }
            }
        } else {
            ExpMediaControlListener expMediaControlListener4 = this.expMediaControlClick;
            if (expMediaControlListener4 != null) {
                expMediaControlListener4.onBackClick();
                return;
            }
        }
    }

    /**
     * Only the list's emptiness matters: null or empty hides the interaction button, and anything
     * else shows it.
     */
    public final void setBreakPointsData(ArrayList<MainBookList.PointConfig> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            View view = this.interactionButton;
            ViewExtKt.setGone(view);
        } else {
            View view2 = this.interactionButton;
            ViewExtKt.setVisible(view2);
        }

    }

    public final void setExpMediaControlClick(ExpMediaControlListener expMediaControlListener) {
        this.expMediaControlClick = expMediaControlListener;
    }

    /**
     * Sets only the flag; unlike the lock button, it changes neither the lock icon, the progress
     * bar nor the side buttons.
     */
    public final void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Replaces only the stored control view. breakPoints stays the bar from the inflated view
     * unless setSbProgress is called.
     */
    public final void setMediaControlView(MediaControlView mediaControlView) {
        Intrinsics.checkNotNullParameter(mediaControlView, "<set-?>");
        this.mediaControl = mediaControlView;
    }

    public final void setPlayButtonSelect(boolean selected) {
        this.playButton.setSelected(selected);
    }

    public final void setSbProgress(MediaBreakPoints mediaBreakPoints) {
        Intrinsics.checkNotNullParameter(mediaBreakPoints, "<set-?>");
        this.breakPoints = mediaBreakPoints;
    }

    public final void setVideoRateCallback(Function1 callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.videoRateCallback = callback;
    }
}
