/*
 * Drives a phonics lecture screen: it loads the lecture's module list, publishes it, starts
 * follow-up loads chosen by each module's mType, and opens modules through the URL router or the
 * web navigator. loadPhonicsDetail starts the chain and needs lectureId set first; a type 5 module
 * creates the MyRecordJoinHelper with this view model as listener, a type 6 module loads a user
 * work into recordSongWork, and a type 11 module loads the latest work into workDetail. Results
 * are published through pairs of a private MutableLiveData and a read-only LiveData, except the
 * study report, whose mutable is exposed. The pendingPlay, isRecordMode and readyToGoToDetail
 * flags tie the join helper's callbacks to goToDetailCallback, which must be set before anything
 * invokes it.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics.JsonBundle;
import app.lecture.LectureApi;
import app.route.UrlRouter;
import app.web.WebNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import collection.CollectionHelper;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.DefaultModel;
import com.alvevel.base.service.model.StudyReport;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.manager.MyRecordJoinHelper;
import com.alvevel.yueduying.lecture.model.Config;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.MergeReadRecord;
import com.alvevel.yueduying.lecture.model.PhonicsLectureDetail;
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;
import com.alvevel.yueduying.lecture.model.RecordSongWorkDetail;
import com.alvevel.yueduying.lecture.model.RouterConf;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

import toast.ToastUtil;

/**
 * Implements JoinListener so the helper created in loadPhonicsDetail can call back into
 * onJoinResult and onReset.
 */
public final class PhonicsLectureViewModel extends ViewModel implements MyRecordJoinHelper.JoinListener {

    /**
     * 自然拼读详情对象
     */
    private final MutableLiveData<PhonicsLectureDetail> detailMutable = new MutableLiveData<>();
    /**
     * 课程功能节点具体信息
     */
    private final LiveData<PhonicsLectureDetail> detailLiveData = detailMutable;
    /**
     * 状态更新结果
     */
    private final MutableLiveData<DefaultModel> updateResultMutable = new MutableLiveData<>();
    /**
     * 作品模型
     */
    private final MutableLiveData<RecordSongWorkDetail> recordSongWorkMutable = new MutableLiveData<>();
    /**
     * Read-only view of recordSongWorkMutable; null is published when workId is 0 or the request
     * fails.
     */
    private final LiveData<RecordSongWorkDetail> recordSongWork = recordSongWorkMutable;
    /**
     * 状态更新结果
     */
    private final LiveData<DefaultModel> updateResult = updateResultMutable;
    /**
     * 录音拼接帮助类
     */
    private MyRecordJoinHelper recordJoinHelper;
    /**
     * 学习报告数据
     */
    private final MutableLiveData<StudyReport> studyReportMutable = new MutableLiveData<>();
    /**
     * 是否等待跳转详情
     */
    private boolean pendingPlay;
    /**
     * 是录音模式
     */
    private boolean isRecordMode;

    /**
     * Taken from the first type 5 module on load, then replaced during onJoinResult's reload by
     * the first item that carries one.
     */
    private MergeReadRecord mergeReadRecord;
    /**
     * 跳转详情回调
     */
    public Function1<Boolean, Unit> goToDetailCallback;
    /**
     * 模块id，用于加载录歌作品
     */
    private long workId;
    /**
     * 模块id，用于加载作品详情
     */
    private long workModuleId;
    /**
     * 课程id
     */
    private long lectureId;
    /**
     * 作品详情数据
     */
    private final MutableLiveData<RecordSongWorkDetail> workDetailMutable = new MutableLiveData<>();
    /**
     * Read-only view of workDetailMutable; null is published for a null module id or a failed
     * request.
     */
    private final LiveData<RecordSongWorkDetail> workDetail = workDetailMutable;
    /**
     * 是否准备好跳转详情
     */
    private boolean readyToGoToDetail;

    /**
     * readyToGoToDetail starts true, so invokeGoToDetail passes true until the helper calls
     * onReset; onJoinResult sets it back to true.
     */
    public PhonicsLectureViewModel() {
        readyToGoToDetail = true;
    }

    /**
     * Reads workId at call time, so setWorkId must run first, as loadPhonicsDetail does for type 6
     * modules.
     */
    private final void reloadRecordSongWork() {
        long id = this.workId;
        // 0 means no work: the value is cleared at once with setValue and no request is sent.
        if (id == 0) {
            recordSongWorkMutable.setValue(null);
        } else {
            LectureApi.INSTANCE.getUserWork(id, new HttpCallback.SimpleHttpCallback<RecordSongWorkDetail>() {
                @Override
                public void onFailure(Integer code, String message, Throwable throwable) {
                    // SimpleHttpCallback's own onFailure runs first, then null is posted so
                    // observers drop any earlier work.
                    super.onFailure(code, message, throwable);
                    PhonicsLectureViewModel.this.recordSongWorkMutable.postValue(null);
                }

                @Override
                public void onResponse(RecordSongWorkDetail recordSongWorkDetail) {
                    // postValue is used because LiveData allows it from any thread, whatever
                    // thread the callback runs on.
                    PhonicsLectureViewModel.this.recordSongWorkMutable.postValue(recordSongWorkDetail);
                }
            });
        }
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final LiveData<DefaultModel> getUpdateResult() {
        return this.updateResult;
    }

    public final MergeReadRecord getMergeReadRecord() {
        return this.mergeReadRecord;
    }

    /**
     * loadStudyReport, loadPhonicsDetail, onJoinResult and updateLectureStatus all read lectureId
     * when they run, while an already created join helper keeps the id it was built with.
     */
    public final void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * Skips null responses and uses setValue, so a null result leaves the previous report
     * published.
     */
    public final void loadStudyReport() {
        LectureApi.INSTANCE.getStudyReport(this.lectureId, new HttpCallback.SimpleHttpCallback<StudyReport>() {
            @Override
            public void onResponse(StudyReport studyReport) {
                if (studyReport != null) {
                    PhonicsLectureViewModel.this.getStudyReportMutable().setValue(studyReport);
                }
            }
        });
    }

    public final void loadPhonicsDetail() {
        LectureApi.INSTANCE.listLectureModules(this.lectureId, 1, new HttpCallback.SimpleHttpCallback<PhonicsLectureDetail>() {
            @Override
            public void onResponse(PhonicsLectureDetail phonicsLectureDetail) {
                // Posted before the null checks, so observers also receive a null detail.
                PhonicsLectureViewModel.this.detailMutable.postValue(phonicsLectureDetail);
                if (phonicsLectureDetail == null) {
                    return;
                }
                List<PhonicsLectureFunctionInfo> items = phonicsLectureDetail.getItems();
                if (items == null) {
                    return;
                }
                // The items list and its iterable are each checked for null, and any null ends the
                // walk without error.
                Iterable iterable = CollectionHelper.toIterable(items);
                if (iterable == null) {
                    return;
                }
                for (PhonicsLectureFunctionInfo next : (Iterable<PhonicsLectureFunctionInfo>) iterable) {
                    // Each item must carry a module, since getModule() is dereferenced without a
                    // check.
                    int mType = next.getModule().getMType();
                    // Only the first type 5 module creates the helper; the null check keeps later
                    // items and repeated loads from replacing it.
                    if (mType == 5 && PhonicsLectureViewModel.this.recordJoinHelper == null) {
                        // The helper is built from the lecture id, this module's id and its merge
                        // read record, and the listener is set before loadWorkList is called so
                        // any callback it triggers reaches this view model.
                        PhonicsLectureViewModel.this.recordJoinHelper = new MyRecordJoinHelper(PhonicsLectureViewModel.this.getLectureId(), next.getModule().getId(), next.getMergeReadRecord());
                        MyRecordJoinHelper myRecordJoinHelper = PhonicsLectureViewModel.this.recordJoinHelper;
                        Intrinsics.checkNotNull(myRecordJoinHelper);
                        myRecordJoinHelper.setListener(PhonicsLectureViewModel.this);
                        PhonicsLectureViewModel.this.setMergeReadRecord(next.getMergeReadRecord());
                        MyRecordJoinHelper myRecordJoinHelper2 = PhonicsLectureViewModel.this.recordJoinHelper;
                        Intrinsics.checkNotNull(myRecordJoinHelper2);
                        myRecordJoinHelper2.loadWorkList();
                    }
                    // A module here is type 5, 6 or 11 or none of them, and the type 5 branch is
                    // checked on its own; if several items share type 6 or 11, each starts its own
                    // request and the last one's id stays stored.
                    if (mType == 6) {
                        PhonicsLectureViewModel.this.setWorkId(next.getModule().getId());
                        PhonicsLectureViewModel.this.reloadRecordSongWork();
                    } else if (mType == 11) {
                        PhonicsLectureViewModel.this.setWorkModuleId(next.getModule().getId());
                        // getWorkModuleId returns a primitive long that is boxed for this call, so
                        // loadWorkDetail's null branch is not reached from here.
                        PhonicsLectureViewModel.this.loadWorkDetail(PhonicsLectureViewModel.this.getWorkModuleId());
                    }
                }
            }
        });
    }

    public final LiveData<PhonicsLectureDetail> getDetailLiveData() {
        return this.detailLiveData;
    }

    public final LiveData<RecordSongWorkDetail> getRecordSongWork() {
        return this.recordSongWork;
    }

    /**
     * Returns the mutable itself, so callers can also set the report directly.
     */
    public final MutableLiveData<StudyReport> getStudyReportMutable() {
        return this.studyReportMutable;
    }

    /**
     * Always cancels a pending jump, but calls checkForChanges on the helper only when the last
     * opened module was type 5; clearing isRecordMode afterwards makes a second call skip the
     * helper.
     */
    public final void stopRecordJoin() {
        pendingPlay = false;
        if (isRecordMode) {
            MyRecordJoinHelper myRecordJoinHelper = recordJoinHelper;
            if (myRecordJoinHelper != null) {
                myRecordJoinHelper.checkForChanges();
            }
            isRecordMode = false;
        }
    }

    /**
     * Passes readyToGoToDetail to the callback; getGoToDetailCallback throws if none was set.
     */
    public final void invokeGoToDetail() {
        getGoToDetailCallback().invoke(readyToGoToDetail);
    }

    public final void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }

    public final void setWorkModuleId(long workModuleId) {
        this.workModuleId = workModuleId;
    }

    public final void setGoToDetailCallback(Function1<Boolean, Unit> clickHandler) {
        Intrinsics.checkNotNullParameter(clickHandler, "<set-?>");
        goToDetailCallback = clickHandler;
    }

    public final void setWorkId(long workId) {
        this.workId = workId;
    }

    /**
     * Nothing happens when the module has no conf or no router configuration, or when the action
     * is none of app_link, play and h5_link.
     */
    public final void openModule(Activity activity, PhonicsLectureFunctionInfo phonicsLectureFunctionInfo, LectureDetail lectureDetail) {
        RouterConf routerConf;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(phonicsLectureFunctionInfo, "lectureFunctionItem");
        Intrinsics.checkNotNullParameter(lectureDetail, "lecture");
        LectureFunctionItem module = phonicsLectureFunctionInfo.getModule();
        int mType = module.getMType();
        Config conf = module.getConf();
        if (!(conf == null || (routerConf = conf.getRouterConf()) == null)) {
            String action = routerConf.getAction();
            // The hash code picks a branch and equals then confirms it, so another string that
            // shares one of these hashes still does nothing.
            int hashCode = action.hashCode();
            String validRouter = null;
            if (hashCode != -580496340) {
                if (hashCode != 3443508) {
                    if (hashCode == 1167596376 && action.equals("app_link")) {
                        JsonBundle jsonBundle = new JsonBundle();
                        // The whole function info is serialized with Gson and sent as a JSON
                        // string under the params key.
                        jsonBundle.put("activity_extra_params_key", new Gson().toJson(phonicsLectureFunctionInfo));
                        UrlRouter.getInstance().openWithParams(activity, routerConf.getRouter(), jsonBundle);
                    }
                } else if (action.equals("play")) {
                    // Unlike app_link, play passes objects rather than a JSON string: the lecture,
                    // the module and its content configuration, with the study scene fixed at 1.
                    JsonBundle jsonBundle2 = new JsonBundle();
                    jsonBundle2.put("lecture_study_scene", 1);
                    jsonBundle2.put("activity_extra_lecture_key", lectureDetail);
                    jsonBundle2.put("lecture_module_key", module);
                    jsonBundle2.put("activity_extra_params_key", conf.getContentConf());
                    UrlRouter.getInstance().openWithParams(activity, routerConf.getRouter(), jsonBundle2);
                }
            } else if (action.equals("h5_link")) {
                // Record mode is set only for type 5 modules and stays set after the page opens,
                // so a later stopRecordJoin knows to check the helper; any other h5_link module
                // clears it.
                boolean recordMode = true;
                if (mType != 5) {
                    recordMode = false;
                }
                isRecordMode = recordMode;
                String router = routerConf.getRouter();
                // An empty router leaves validRouter null, so no page opens, although isRecordMode
                // has already been updated.
                if (!StringUtils.isEmpty(router)) {
                    validRouter = router;
                }
                if (validRouter != null) {
                    // Types 2 and 4 get a report_type parameter; for example a type 2 module with
                    // id 7 opens router + "&report_type=recognize&lecture_module_id=7". Parameters
                    // are appended with &, so the router must already hold a query string.
                    if (mType == 2) {
                        router = String.valueOf(router) + "&report_type=recognize";
                    }
                    if (mType == 4) {
                        router = String.valueOf(router) + "&report_type=practice";
                    }
                    // The third argument is the negation of isRecordMode: false for type 5 and
                    // true for every other type.
                    WebNavigator.INSTANCE.openLink(activity, String.valueOf(router) + "&lecture_module_id=" + module.getId(), isRecordMode ^ true);
                }
            }
        }
    }

    /**
     * Marks the detail as ready again, then either reloads the modules when hasChanged is true, to
     * refresh mergeReadRecord before a pending jump, or fires the pending jump at once. A jump
     * needs both pendingPlay and isSuccess, and pendingPlay is cleared before the callback runs.
     */
    @Override
    public void onJoinResult(boolean isSuccess, boolean hasChanged) {
        readyToGoToDetail = true;
        if (hasChanged) {
            // This reload only replaces mergeReadRecord and may fire the jump; it does not post to
            // detailMutable or touch the helper, the work ids or any other LiveData.
            LectureApi.INSTANCE.listLectureModules(lectureId, 1, new HttpCallback.SimpleHttpCallback<PhonicsLectureDetail>() {
                @Override
                public void onResponse(PhonicsLectureDetail phonicsLectureDetail) {
                    List<PhonicsLectureFunctionInfo> items;
                    Iterable iterable;
                    if (phonicsLectureDetail != null && (items = phonicsLectureDetail.getItems()) != null && (iterable = CollectionHelper.toIterable(items)) != null) {
                        PhonicsLectureViewModel phonicsLectureViewModel = PhonicsLectureViewModel.this;
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            PhonicsLectureFunctionInfo phonicsLectureFunctionInfo = (PhonicsLectureFunctionInfo) iterator.next();
                            // Stops at the first item that carries a merge read record; if none
                            // does, mergeReadRecord keeps its old value and no jump happens.
                            if (phonicsLectureFunctionInfo.getMergeReadRecord() != null) {
                                phonicsLectureViewModel.setMergeReadRecord(phonicsLectureFunctionInfo.getMergeReadRecord());
                                if (phonicsLectureViewModel.isPendingPlay() && isSuccess) {
                                    phonicsLectureViewModel.setPendingPlay(false);
                                    phonicsLectureViewModel.invokeGoToDetail();
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            });
        } else if (pendingPlay && isSuccess) {
            pendingPlay = false;
            invokeGoToDetail();
        }
        // Runs as soon as the reload request is started, without waiting for it, so the helper's
        // changed flag is cleared on every path.
        MyRecordJoinHelper myRecordJoinHelper = recordJoinHelper;
        if (myRecordJoinHelper != null) {
            myRecordJoinHelper.setChanged(false);
        }
    }

    public final boolean isPendingPlay() {
        return this.pendingPlay;
    }

    /**
     * Blocks the jump: invokeGoToDetail passes false until the next onJoinResult.
     */
    @Override
    public void onReset() {
        readyToGoToDetail = false;
    }

    public final void setMergeReadRecord(MergeReadRecord mergeReadRecord) {
        this.mergeReadRecord = mergeReadRecord;
    }

    /**
     * Posts whatever the like request returns, including null; a failure falls to
     * SimpleHttpCallback's own onFailure and posts nothing.
     */
    public final void updateLectureStatus(boolean status) {
        LectureApi.INSTANCE.setLectureLike(this.lectureId, status, new HttpCallback.SimpleHttpCallback<DefaultModel>() {
            @Override
            public void onResponse(DefaultModel defaultModel) {
                PhonicsLectureViewModel.this.updateResultMutable.postValue(defaultModel);
            }
        });
    }

    public final long getWorkModuleId() {
        return this.workModuleId;
    }

    public final void loadWorkDetail(Long moduleId) {
        // A null id clears workDetail and shows a "work does not exist" toast without sending a
        // request.
        if (moduleId == null) {
            workDetailMutable.setValue(null);
            ToastUtil.show("作品不存在");
            return;
        }
        LectureApi.INSTANCE.getLatestUserWork(moduleId, new HttpCallback.SimpleHttpCallback<RecordSongWorkDetail>() {
            @Override
            public void onFailure(Integer code, String message, Throwable throwable) {
                super.onFailure(code, message, throwable);
                workDetailMutable.postValue(null);
                // Shows the server's message when there is one, otherwise a generic "failed to
                // load work detail" toast.
                ToastUtil.show(message != null ? message : "作品详情加载失败");
            }

            @Override
            public void onResponse(RecordSongWorkDetail recordSongWorkDetail) {
                workDetailMutable.postValue(recordSongWorkDetail);
            }
        });
    }

    public final LiveData<RecordSongWorkDetail> getWorkDetail() {
        return this.workDetail;
    }

    /**
     * Throws UninitializedPropertyAccessException when goToDetailCallback was never set, so the
     * return null after it is never reached.
     */
    public final Function1<Boolean, Unit> getGoToDetailCallback() {
        Function1<Boolean, Unit> clickHandler = this.goToDetailCallback;
        if (clickHandler != null) {
            return clickHandler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("goToDetailCallback");
        return null;
    }

    public final long getWorkId() {
        return this.workId;
    }

}
