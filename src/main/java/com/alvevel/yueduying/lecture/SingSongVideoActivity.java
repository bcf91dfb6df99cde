/*
 * Video lecture screen with the same card-interaction flow as the audio one, built around a
 * VideoPlayView. readIntentExtras stores the Video, LectureDetail and lecture item without
 * renaming anything. createContentView builds the player and starts playback right away, so it
 * only plays if the video was read before it runs. Progress goes to the lazily created
 * LectureProgressReporter, and card callbacks clear the overlay and toggle play. A released flag
 * limits release to one call, and onPause shows a media notification.
 */
package com.alvevel.yueduying.lecture;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import app.binding.ActivitySingSongVideoBinding;

import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.model.Config;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.lecture.model.Video;
import com.alvevel.yueduying.lecture.viewmodel.LectureProgressReporter;
import com.alvevel.yueduying.widget.VideoPlayView;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import toast.ToastUtil;

public final class SingSongVideoActivity extends BaseCardInteractionActivity {

    private ActivitySingSongVideoBinding binding;
    private VideoPlayView videoContainer;

    private Video video;
    private LectureDetail lectureDetail;
    private boolean released = false;
    private boolean resumeRefresh = false;
    /**
     * Created on first getValue from this activity's store, default factory and default extras.
     */
    private final Lazy viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(LectureProgressReporter.class),
            new FactorySupplier(this),
            new StoreSupplier(this),
            new ExtrasSupplier(null, this)
    );

    private LectureProgressReporter getViewModel() {
        return (LectureProgressReporter) viewModel.getValue();
    }

    /**
     * Called from both onBackPressed and onDestroy; the flag makes the release happen at most
     * once.
     */
    private void releaseVideo() {
        if (!released && videoContainer != null) {
            released = true;
            videoContainer.release();
        }
    }

    @Override
    public void onTimeout() {
        // A timeout pauses the video rather than stopping it.
        videoContainer.pause();
    }

    @Override
    protected View createContentView() {
        binding = ActivitySingSongVideoBinding.inflate(getLayoutInflater());
        setContainer(binding.flContainer);
        videoContainer = new VideoPlayView(this);
        videoContainer.setOnTrackBreakPoints(this);
        // With a null video, no info, playback or progress callback is set.
        if (this.video != null) {
            videoContainer.setVideoInfo(this.video);
            videoContainer.setDataAndPlay(this.video.getUrl());
            // Each interval is reported with the current lecture item and the video's study scene.
            videoContainer.setReportCallBack(interval -> {
                this.getViewModel().reportPlayProgress(getLectureItem(), interval, this.video.getStudyScene());
                return Unit.INSTANCE;
            });
        }
        LectureFunctionItem lectureItem = getLectureItem();
        Config conf;
        MainBookList.GuidInteraction interactionConf;
        ArrayList<MainBookList.PointConfig> pointsConfig = null;
        // Any null link in the chain leaves pointsConfig null.
        if (lectureItem != null && (conf = lectureItem.getConf()) != null &&
                (interactionConf = conf.getInteractionConf()) != null) {
            pointsConfig = interactionConf.getPointsConfig();
        }
        // Unlike the audio screen, the list is passed on even when it is null or empty.
        videoContainer.setBreakPointsData(pointsConfig);
        binding.flMediaContainer.addView(videoContainer);
        return binding.getRoot();
    }

    @Override
    protected boolean readIntentExtras() {
        Bundle bundle = getExtraBundle();
        this.video = bundle == null ? null : (Video) bundle.getSerializable("activity_extra_params_key");
        Bundle bundle1 = getExtraBundle();
        this.lectureDetail = bundle1 == null ? null : (LectureDetail) bundle1.getSerializable("activity_extra_lecture_key");
        // The lecture id defaults to 0 when no detail is present.
        setLectureId(this.lectureDetail == null ? 0L : this.lectureDetail.getLectureId());
        Bundle bundle2 = getExtraBundle();
        setLectureItem(bundle2 == null ? null : (LectureFunctionItem) bundle2.getSerializable("lecture_module_key"));
        return super.readIntentExtras();
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.show(message);
        // The card overlay is cleared and hidden before play is toggled.
        getContainer().removeAllViews();
        getContainer().setVisibility(View.GONE);
        videoContainer.togglePlay();
    }

    @Override
    public void onTurnEnd() {
        getContainer().removeAllViews();
        getContainer().setVisibility(View.GONE);
        videoContainer.togglePlay();
    }

    @Override
    public void onBackPressed() {
        releaseVideo();
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification uses the lecture's name, or null when there is no detail.
        videoContainer.showMediaNotification(this,lectureDetail == null ? null : lectureDetail.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is one-shot: it is cleared before onPlayClick, so a single set causes one
        // click.
        if (resumeRefresh) {
            resumeRefresh = false;
            videoContainer.onPlayClick();
        }
    }
}
