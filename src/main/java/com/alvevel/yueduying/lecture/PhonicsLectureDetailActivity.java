/*
 * Shows one phonics lecture's detail screen: title, unit, cover, like state, study progress, a
 * horizontal list of function modules, and entries to the study report and recorded works. The
 * layout comes from one of two bindings chosen by isPad, and shared view fields point at whichever
 * was inflated, so later code ignores which layout is in use. The lecture id read from the extras
 * goes to a lazily fetched view model, which reloads detail and report on each resume. Observers
 * update the views as results arrive. The observers rely on the adapter from setupFunctionList,
 * and that in turn relies on the views from createContentView, so those hooks must run in that
 * order.
 */
package com.alvevel.yueduying.lecture;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.base.service.model.DefaultModel;
import com.alvevel.base.service.model.StudyReport;
import com.alvevel.yueduying.home.model.FrontPicture;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.model.FollowRecord;
import com.alvevel.yueduying.lecture.model.MergeReadRecord;
import com.alvevel.yueduying.lecture.model.PhonicsLectureDetail;
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;
import com.alvevel.yueduying.lecture.model.RecordSongWorkDetail;
import com.alvevel.yueduying.lecture.model.Video;
import com.alvevel.yueduying.lecture.viewmodel.PhonicsLectureViewModel;

import app.lecture.ui.PhonicsLectureAdapter;
import app.binding.PhonicsLectureDetailBinding;
import app.binding.PhonicsLectureDetailBinding2;
import ui.ext.ViewExtKt;
import imageloader.GlideImageLoader;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import toast.ToastUtil;
import app.web.WebNavigator;

public final class PhonicsLectureDetailActivity extends BaseLandActivity {
    /**
     * Starts as the intent extra and is replaced by the loaded detail's id when that id is
     * positive. Click handlers treat zero or less as no lecture.
     */
    private long lectureId;
    private RecyclerView rvFunctionList;
    /**
     * Stays null until the first non-null detail is bound; the module list and the sing-song
     * screen both need it.
     */
    private LectureDetail lectureDetail;
    private PhonicsLectureAdapter lectureFunctionAdapter;
    /**
     * Only one of these two bindings is inflated in createContentView; the other stays null.
     */
    private PhonicsLectureDetailBinding lectureDetailsBinding;
    private PhonicsLectureDetailBinding2 lectureDetailsPadBinding;
    /**
     * The view fields below are assigned from whichever binding was inflated, and all later code
     * uses them instead of either binding.
     */
    private View reportView;
    private ImageView bookImage;
    private ImageView likeImage;
    private TextView titleView;
    private TextView unitView;
    private ProgressBar progressBar;
    private View interactWorkView;
    private View followReadWorkView;
    private View dubbingView;
    /**
     * Created on first getValue. It is scoped to this activity's ViewModelStore and built with the
     * default factory and the default creation extras.
     */
    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PhonicsLectureViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelFactoryProvider(this),
            new CreationExtrasProvider(null, this));


    /**
     * Copies a loaded lecture into the header views and keeps it for later clicks. A null detail
     * is ignored and leaves the previous state in place.
     */
    private void bindLectureDetail(LectureDetail detail) {
        if (detail == null) {
            return;
        }
        lectureDetail = detail;
        Long lectureDetailId = detail.getLectureId();
        // A positive id overrides the id from the intent; zero or less keeps it.
        if (lectureDetailId > 0) {
            lectureId = lectureDetailId;
        }
        titleView.setText(detail.getName());
        unitView.setText(detail.getUnitName());
        final FrontPicture frontPicture = detail.getFrontPicture();
        // With no front picture, the loader receives a null URL.
        final String picture = frontPicture != null ? frontPicture.getUrl() : null;
        GlideImageLoader.loadImage(this, picture, bookImage);
        likeImage.setSelected(detail.getLiked());
        // Liked shows at full opacity; not liked shows at 70 percent.
        likeImage.setAlpha(detail.getLiked() ? 1f : 0.7f);
        setStudiedProgress(detail.getStudiedRate());
    }


    @Override
    protected View createContentView() {
        // Both layouts expose the same view ids, so the two branches mirror each other.
        if (isPad()) {
            lectureDetailsPadBinding = PhonicsLectureDetailBinding2.inflate(getLayoutInflater());
            rvFunctionList = lectureDetailsPadBinding.rvFunctionList;
            reportView = lectureDetailsPadBinding.llReport;
            bookImage = lectureDetailsPadBinding.ivBook;
            likeImage = lectureDetailsPadBinding.ivLike;
            titleView = lectureDetailsPadBinding.tvTitle;
            unitView = lectureDetailsPadBinding.tvUnit;
            progressBar = lectureDetailsPadBinding.progressWrap;
            interactWorkView = lectureDetailsPadBinding.llInteractWork;
            followReadWorkView = lectureDetailsPadBinding.llFollowReadWork;
            dubbingView = lectureDetailsPadBinding.llDubbingWork;
            return lectureDetailsPadBinding.getRoot();
        } else {
            lectureDetailsBinding = PhonicsLectureDetailBinding.inflate(getLayoutInflater());
            rvFunctionList = lectureDetailsBinding.rvFunctionList;
            reportView = lectureDetailsBinding.llReport;
            bookImage = lectureDetailsBinding.ivBook;
            likeImage = lectureDetailsBinding.ivLike;
            titleView = lectureDetailsBinding.tvTitle;
            unitView = lectureDetailsBinding.tvUnit;
            progressBar = lectureDetailsBinding.progressWrap;
            interactWorkView = lectureDetailsBinding.llInteractWork;
            followReadWorkView = lectureDetailsBinding.llFollowReadWork;
            dubbingView = lectureDetailsBinding.llDubbingWork;
            return lectureDetailsBinding.getRoot();
        }
    }

    @Override
    protected boolean readIntentExtras() {
        BaseBundle extras = getExtraBundle();
        // With no extras bundle, or no such key, the id is 0. The id reaches the view model before
        // the superclass result is returned.
        lectureId = extras != null ? extras.getLong("lecture_id_key") : 0L;
        getViewModel().setLectureId(lectureId);
        return super.readIntentExtras();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Creates the adapter that the detail observer fills, so this must happen before
        // bindListeners registers observers.
        setupFunctionList();
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        bindClicks();
        // Observers use this activity as lifecycle owner, so their callbacks fire only while it is
        // at least started.
        observeData();
    }

    private PhonicsLectureViewModel getViewModel() {
        return (PhonicsLectureViewModel) viewModelLazy.getValue();
    }

    /**
     * Reached through the view model's go-to-detail callback. When isRecord is true and a
     * follow-read URL exists, it opens SingSongActivity with a Video carrying study scene 1 and
     * that URL, plus the current lecture detail, nested in a bundle under the activity_extra key.
     * Every other case only shows a toast.
     */
    private void openSingSong(boolean isRecord) {
        if (isRecord) {
            final MergeReadRecord mergeReadRecord = getViewModel().getMergeReadRecord();
            final FollowRecord followRecord = mergeReadRecord != null ? mergeReadRecord.getFollowRecord() : null;
            // Any null link in the record chain leaves the URL null, which isEmpty treats like an
            // empty string.
            final String followReadUrl = followRecord != null ? followRecord.getUrl() : null;
            if (TextUtils.isEmpty(followReadUrl)) {
                ToastUtil.show("当前课节还没有录音哦");
            } else {
                final Video record = new Video();
                record.setStudyScene(1);
                record.setUrl(followReadUrl);
                final Bundle bundle = new Bundle();
                bundle.putSerializable("activity_extra_params_key", record);
                bundle.putSerializable("activity_extra_lecture_key", lectureDetail);
                final Intent intent = new Intent(this, SingSongActivity.class);
                intent.putExtra("activity_extra", bundle);
                startActivity(intent);
            }
        } else {
            ToastUtil.show("作品更新中");
        }
    }

    private void bindClicks() {
        ViewExtKt.setOnSafeClickListener(reportView, it -> {
            if (lectureId > 0) {
                WebNavigator.INSTANCE.openStudyReport(this, lectureId);
            }
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(likeImage, it -> {
            // prefer the detail's own lecture id when it is positive
            final long currentId;
            if (lectureDetail != null) {
                final Long detailLectureId = lectureDetail.getLectureId();
                currentId = detailLectureId > 0 ? detailLectureId : lectureId;
            } else {
                currentId = lectureId;
            }
            // The computed id only gates the call. updateLectureStatus receives the current
            // selected state, and the icon flips later, when getUpdateResult emits.
            if (currentId > 0) {
                getViewModel().updateLectureStatus(likeImage.isSelected());
            }
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(followReadWorkView, it -> {
            // The pending-play flag is set before invokeGoToDetail runs.
            getViewModel().setPendingPlay(true);
            getViewModel().invokeGoToDetail();
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnSafeClickListener(dubbingView, it -> {
            RalviRaWorkDetailActivity.Companion.start(this, getViewModel().getWorkModuleId());
            return Unit.INSTANCE;
        });
    }

    private void observeData() {
        // Each non-null detail rebinds the header and replaces the adapter's items with the
        // detail's item list.
        getViewModel().getDetailLiveData().observe(this, new LiveDataObserver((Function1<PhonicsLectureDetail, Unit>) detail -> {
            if (detail == null) {
                return Unit.INSTANCE;
            }
            bindLectureDetail(detail.getLecture());
            lectureFunctionAdapter.setData(detail.getItems());
            return Unit.INSTANCE;
        }));
        getViewModel().getUpdateResult().observe(this, new LiveDataObserver((Function1<DefaultModel, Unit>) model -> {
            // Any emission toggles selection, whatever the model holds. Alpha is untouched here,
            // so it keeps the value from bindLectureDetail until the detail is bound again.
            likeImage.setSelected(!likeImage.isSelected());
            return Unit.INSTANCE;
        }));
        getViewModel().getStudyReportMutable().observe(this, new LiveDataObserver((Function1<StudyReport, Unit>) report -> {
            if (report != null) {
                // These entries are only ever made visible here and never hidden, so a null or
                // empty report leaves them as they were.
                if (report.getRecords() != null && !report.getRecords().isEmpty()) {
                    ViewExtKt.setVisible(reportView);
                    ViewExtKt.setVisible(followReadWorkView);
                }
            }
            return Unit.INSTANCE;
        }));
        getViewModel().getRecordSongWork().observe(this, new LiveDataObserver((Function1<RecordSongWorkDetail, Unit>) detail -> {
            // The click listener is attached only once a user work with a work inside exists, and
            // is re-attached on each such emission. It reads the work id from the view model at
            // click time.
            if (detail != null && detail.getUserWork() != null && detail.getUserWork().getWork() != null) {
                ViewExtKt.setVisible(interactWorkView);
                ViewExtKt.setOnSafeClickListener(interactWorkView, it -> {
                    RalviRaWorkDetailActivity.Companion.start(this, getViewModel().getWorkId());
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        }));
        getViewModel().getWorkDetail().observe(this, new LiveDataObserver((Function1<RecordSongWorkDetail, Unit>) detail -> {
            // Only a user work is required here, not a work inside it, unlike the interact-work
            // check.
            if (detail != null && detail.getUserWork() != null) {
                ViewExtKt.setVisible(this.dubbingView);
            }
            return Unit.INSTANCE;
        }));
    }

    private void setupFunctionList() {
        // Routes the view model's boolean straight to openSingSong as isRecord.
        getViewModel().setGoToDetailCallback(state -> {
            openSingSong(state);
            return Unit.INSTANCE;
        });
        lectureFunctionAdapter = new PhonicsLectureAdapter();
        lectureFunctionAdapter.setOnItemClickListener((view, index, info) -> {
            // Locked modules only show a toast. Unlocked ones open through the view model, and
            // only once a lecture detail has been bound.
            if (info.getFunctionLock()) {
                ToastUtil.show("模块未解锁");
            } else {
                openFunction(info);
            }
            return Unit.INSTANCE;
        });
        // Horizontal and not reversed; setHasFixedSize tells RecyclerView that item changes never
        // resize the list view itself.
        rvFunctionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFunctionList.setAdapter(lectureFunctionAdapter);
        rvFunctionList.setHasFixedSize(true);
    }

    private void openFunction(PhonicsLectureFunctionInfo moduleInfo) {
        if (lectureDetail != null) {
            getViewModel().openModule(this, moduleInfo, lectureDetail);
        }
    }

    private void setStudiedProgress(int progress) {
        progressBar.setMax(100);
        // Clamped to 0..100, so 130 shows as 100 and -5 as 0.
        progressBar.setProgress(RangesKt.coerceIn(progress, 0, 100));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from any screen this one opens, so like
        // state, progress and report entries are refreshed each time.
        getViewModel().loadPhonicsDetail();
        getViewModel().loadStudyReport();
        getViewModel().stopRecordJoin();
    }
}
