/*
 * Audio lecture screen that plays a lecture's audio and pauses it for card interactions at
 * configured break points. readIntentExtras pulls the Video, LectureDetail and LectureFunctionItem
 * from the extras bundle and picks a display name. createContentView builds the layout around a
 * VoiceLectureView. onContentReady then calls bindLecture, which starts playback, sends play
 * progress to the lazily created LectureProgressReporter and loads the break points. Card
 * callbacks clear the interaction container and toggle playback back, and a one-shot flag makes
 * sure the audio is released only once.
 */
package com.alvevel.yueduying.lecture;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import app.login.VoiceLectureView;
import app.binding.SingSongBinding;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.model.Config;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.lecture.model.Video;
import com.alvevel.yueduying.lecture.viewmodel.LectureProgressReporter;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import toast.ToastUtil;

public class SingSongActivity extends BaseCardInteractionActivity {
    private SingSongBinding binding;
    private VoiceLectureView audioContainer;
    private BaseBackTitle2View backTitleView;

    private LectureDetail lectureDetail;
    private Video video;
    private boolean released = false;
    /**
     * The ViewModel is built on the first getValue call, using this activity's store, its default
     * factory and its default extras.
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
     * Back press and onDestroy both call this, so the released flag keeps audioContainer.release
     * from running a second time.
     */
    private void releaseAudio() {
        if (!released && audioContainer != null) {
            released = true;
            audioContainer.release();
        }
    }

    /**
     * Each step is skipped when its data is missing: a null lectureDetail skips the book info, and
     * a null video skips the title, playback and progress reporting.
     */
    protected final void bindLecture() {
        if (this.lectureDetail != null) {
            audioContainer.setBookInfo(this.lectureDetail);
        }

        if (this.video != null) {
            backTitleView.setTitle(this.video.getName());
            audioContainer.setDataAndPlay(this.video.getUrl());
            // Each progress value goes to the ViewModel along with the current lecture item and
            // the video's study scene; the first report creates the ViewModel.
            audioContainer.setReportCallBack(integer -> {
                this.getViewModel().reportPlayProgress(getLectureItem(), integer, this.video.getStudyScene());
                return Unit.INSTANCE;
            });
        }
        LectureFunctionItem lectureItem = getLectureItem();
        Config conf;
        MainBookList.GuidInteraction interactionConf;
        ArrayList<MainBookList.PointConfig> pointsConfig = null;
        // A null item, conf or interaction config at any step leaves pointsConfig null.
        if (lectureItem != null && (conf = lectureItem.getConf()) != null &&
                (interactionConf = conf.getInteractionConf()) != null) {
            pointsConfig = interactionConf.getPointsConfig();
        }
        // Break points are set only when the list has at least one entry; a null or empty list
        // leaves the view's break points unset.
        if (pointsConfig != null && !pointsConfig.isEmpty()) {
            audioContainer.setBreakPointsData(pointsConfig);
        }
    }

    @Override
    public void onTimeout() {
        audioContainer.stopPlayback();
    }

    @Override
    protected View createContentView() {
        binding = SingSongBinding.inflate(getLayoutInflater());
        setContainer(binding.container);
        backTitleView = binding.backTitle;
        // Picks the pad or phone background for the content area.
        binding.contentLayout.setBackgroundResource(isPad() ? com.saas.phonics.leap.R.drawable.bg_phonics_leap_main_pad : com.saas.phonics.leap.R.drawable.bg_phonics_leap_main);
        audioContainer = new VoiceLectureView(this);
        // The activity itself receives the break point events, which lead to onMessage, onTurnEnd
        // or onTimeout.
        audioContainer.setOnTrackBreakPoints(this);
        binding.mediaContainer.addView(audioContainer);
        return binding.getRootView();
    }

    @Override
    protected boolean readIntentExtras() {
        Bundle bundle = getExtraBundle();
        // When there is no bundle, video, lectureDetail and the lecture item all stay null.
        this.video = bundle == null ? null : (Video) bundle.getSerializable("activity_extra_params_key");
        Bundle bundle1 = getExtraBundle();
        this.lectureDetail = bundle1 == null ? null : (LectureDetail) bundle1.getSerializable("activity_extra_lecture_key");
        // The lecture id is 0 when no LectureDetail was passed.
        setLectureId(this.lectureDetail == null ? 0L : this.lectureDetail.getLectureId());
        Bundle bundle2 = getExtraBundle();
        setLectureItem(bundle2 == null ? null : (LectureFunctionItem) bundle2.getSerializable("lecture_module_key"));
        LectureFunctionItem lectureFunctionItem = getLectureItem();
        // When mType is 3, the detail's name becomes the fixed "听一听". For any other type, or when
        // there is no item, the detail takes the video's name, and only when the video, its name
        // and the detail are all non-null.
        if (lectureFunctionItem != null && lectureFunctionItem.getMType() == 3) {
            if (lectureDetail != null) {
                lectureDetail.setName("听一听");
            }
        } else {
            if (this.video != null) {
                String videoName = this.video.getName();
                if (videoName != null) {
                    if (lectureDetail != null) {
                        lectureDetail.setName(videoName);
                    }
                }
            }
        }
        // The base class's result is returned, so the caller's decision whether to continue rests
        // there.
        return super.readIntentExtras();
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.show(message);
        // The card overlay is cleared and hidden before playback is toggled back.
        getContainer().removeAllViews();
        getContainer().setVisibility(View.GONE);
        audioContainer.togglePlayback();
    }

    @Override
    public void onTurnEnd() {
        getContainer().removeAllViews();
        getContainer().setVisibility(View.GONE);
        audioContainer.togglePlayback();
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        bindLecture();
    }

    @Override
    public void onBackPressed() {
        releaseAudio();
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseAudio();
        // The audio is released before super, while the view is still in place.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On every pause the lecture is handed to shareVoiceLecture with this activity.
        audioContainer.shareVoiceLecture(this);
    }
}
