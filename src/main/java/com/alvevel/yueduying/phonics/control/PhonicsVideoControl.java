/*
 * Compound control bar for phonics video playback. It inflates a phone or tablet layout, keeps
 * references to the back, play and replay views and to the media control view with its progress
 * bar, and forwards clicks on those views to an optional ControlClickListener. Setters let the
 * hosting player change icons, selection and visibility, and replace the stored media control and
 * progress references.
 */
package com.alvevel.yueduying.phonics.control;

import static ui.ext.ViewExtKt.setGone;
import static ui.ext.ViewExtKt.setVisible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvevel.base.widget.MediaBreakPoints;
import com.alvevel.base.widget.MediaControlView;
import com.saas.phonics.leap.R;

import app.util4.DeviceUtils;

public final class PhonicsVideoControl extends LinearLayout implements View.OnClickListener {
    private View controlContainer;
    /**
     * Optional: every click path checks it for null, so clicks before setExpMediaControlClick are
     * ignored.
     */
    private ControlClickListener expClickListener;
    private ImageView backButton;
    private MediaControlView mediaControlView;
    private ImageView playButton;
    private MediaBreakPoints sbProgress;
    private ImageView replayButton;
    private View replayText;

    public ControlClickListener getExpMediaControlClick() {
        return this.expClickListener;
    }

    public MediaControlView getMediaControlView() {
        return this.mediaControlView;
    }

    public MediaBreakPoints getSbProgress() {
        return this.sbProgress;
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches no branch, so the call does nothing.
        Integer id;
        if (view != null) {
            id = Integer.valueOf(view.getId());
        } else {
            id = null;
        }
        if (id != null && id.intValue() == R.id.iv_back) {
            ControlClickListener controlClickListener = this.expClickListener;
            if (controlClickListener != null) {
                controlClickListener.onBackClick();
            }
        } else if (id != null && id.intValue() == R.id.iv_media_play) {
            ControlClickListener controlClickListener2 = this.expClickListener;
            if (controlClickListener2 != null) {
                controlClickListener2.onPlayClick();
            }
        } else if ((id != null && id.intValue() == R.id.iv_media_replay) || (id != null && id.intValue() == R.id.tv_replay)) {
            ControlClickListener controlClickListener3 = this.expClickListener;
            if (controlClickListener3 != null) {
                controlClickListener3.onPlayClick();
            }
        }
    }

    public void setBackImageResource(int i) {
        this.backButton.setImageResource(i);
    }

    public void setBackVisible(boolean z) {
        setViewVisible(this.backButton, z);
    }

    public void setExpMediaControlClick(ControlClickListener clickListener) {
        this.expClickListener = clickListener;
    }

    /**
     * Only swaps the stored reference: the inflated view stays in the layout, and sbProgress is
     * not re-derived from the new control.
     */
    public void setMediaControlView(MediaControlView mediaControlView) {
        this.mediaControlView = mediaControlView;
    }

    /**
     * The constructor starts the play button selected, and this toggles that state.
     */
    public void setPlayButtonSelect(boolean z) {
        this.playButton.setSelected(z);
    }

    public void setPlayImageResource(int i) {
        this.playButton.setImageResource(i);
    }

    /**
     * The icon and its label always change together, so the replay action never shows only half.
     */
    public void setReplayButtonVisible(boolean z) {
        if (z) {
            setVisible(this.replayButton);
            setVisible(this.replayText);
            return;
        }
        setGone(this.replayButton);
        setGone(this.replayText);
    }

    public void setReplayImageResource(int i) {
        this.replayButton.setImageResource(i);
    }

    public void setSbProgress(MediaBreakPoints mediaBreakPoints) {
        this.sbProgress = mediaBreakPoints;
    }

    public PhonicsVideoControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        boolean isPad = DeviceUtils.isTablet(context);
        // The tablet check picks between two layouts, and both must define every id looked up
        // below. A missing id would make findViewById return null and fail at the first call on
        // it.
        int controlId = isPad ? R.layout.phonics_video_control_pad : R.layout.phonics_video_control;
        // Inflated without attaching so that the lookups run on the detached tree, which is then
        // added to this bar by addView at the end.
        View inflatedView = LayoutInflater.from(context).inflate(controlId, this, false);
        View findContainer = inflatedView.findViewById(R.id.cl_controller_container);
        this.controlContainer = findContainer;
        View findPlay = inflatedView.findViewById(R.id.iv_media_play);
        ImageView playImageView = (ImageView) findPlay;
        this.playButton = playImageView;
        playImageView.setOnClickListener(this);
        this.playButton.setSelected(true);
        View findBack = inflatedView.findViewById(R.id.iv_back);
        ImageView backImageView = (ImageView) findBack;
        this.backButton = backImageView;
        backImageView.setOnClickListener(this);
        View findControl = inflatedView.findViewById(R.id.mcv_control_view);
        MediaControlView mediaControlViewObj = (MediaControlView) findControl;
        this.mediaControlView = mediaControlViewObj;
        // The progress bar comes from the media control view found in the layout, so it matches
        // that view until either setter replaces one of them.
        this.sbProgress = mediaControlViewObj.getSbProgress();
        View findReplay = inflatedView.findViewById(R.id.iv_media_replay);
        ImageView replayImageView = (ImageView) findReplay;
        this.replayButton = replayImageView;
        replayImageView.setOnClickListener(this);
        View findReplayText = inflatedView.findViewById(R.id.tv_replay);
        this.replayText = findReplayText;
        findReplayText.setOnClickListener(this);
        addView(inflatedView);
    }

    private void setViewVisible(View view, boolean z) {
        if (z) {
            setVisible(view);
        } else {
            setGone(view);
        }
    }

    /**
     * Callbacks for the bar's buttons; onPlayClick serves both the play and the replay controls.
     */
    public interface ControlClickListener {
        void onBackClick();

        void onPlayClick();
    }
}
