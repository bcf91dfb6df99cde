/*
 * Full-screen activity that plays one phonics video. The Video arrives in the extras bundle, a
 * PhonicsVideoView is built and configured in bindListeners and placed in the binding's media
 * container, and the player is released once when the activity is destroyed.
 */
package com.alvevel.yueduying.phonics;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alvevel.base.base.BaseScreenKeepOnActivity;
import com.alvevel.yueduying.lecture.model.Video;

import app.binding.PhonicsVideoBinding;

import app.update.Prefs;

import app.login.PhonicsVideoView;

import app.util4.SystemBarHelper;

public class PhonicsVideoActivity extends BaseScreenKeepOnActivity {
    /**
     * Never reassigned here, so isNeedSeekToLastTime returns true unless a subclass overrides it.
     */
    private boolean needSeekToLastTime = true;
    private Video video;
    private boolean released;

    protected PhonicsVideoView videoView;

    private PhonicsVideoBinding binding;

    protected FrameLayout container;

    protected boolean isNeedSeekToLastTime() {
        return this.needSeekToLastTime;
    }

    protected final void setVideoView(PhonicsVideoView phonicsVideoView) {
        videoView = phonicsVideoView;
    }

    protected final void setContainer(FrameLayout frameLayout) {
        container = frameLayout;
    }

    @Override
    protected View createContentView() {
        binding = PhonicsVideoBinding.inflate(getLayoutInflater());

        FrameLayout frameLayout = binding.flMediaContainer;
        setContainer(frameLayout);
        return binding.getRoot();
    }

    @Override
    protected boolean readIntentExtras() {
        Bundle bundle = getExtraBundle();
        // A missing bundle or key leaves video null, which bindListeners tolerates.
        this.video = (Video) (bundle == null ? null : bundle.getSerializable("activity_extra_params_key"));
        return super.readIntentExtras();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        setVideoView(new PhonicsVideoView(this));
        getVideoView().setNeedSeekToLastTime(isNeedSeekToLastTime());
        getVideoView().setRestartFromBeginningWhenNearEnd(true);
        Video video = this.video;
        if (video != null) {
            getVideoView().setVideoInfo(video);
            getVideoView().setup();
            // The start position is read from Prefs under the lecture id as a string, so lecture
            // 42 reads key "42" and starts at 0 when that key is absent.
            getVideoView().setStartPos(Prefs.getInt(String.valueOf(video.getLectureId()), 0));
            SystemBarHelper.INSTANCE.hideSystemBars(this);
        }
        // container is set in createContentView, and the view is added even when video is null.
        getContainer().addView(getVideoView());
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class runs its own teardown.
        releaseVideo();
        super.onDestroy();
    }

    private void releaseVideo() {
        // The flag makes release run at most once, and the null check covers destruction before
        // bindListeners created the view.
        if (!this.released && videoView != null) {
            this.released = true;
            getVideoView().release();
        }
    }

    protected final PhonicsVideoView getVideoView() {
        return videoView;
    }

    protected final FrameLayout getContainer() {
        return this.container;
    }
}
