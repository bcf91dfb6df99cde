/*
 * Supports recording screens for a song stage: it chooses which record fragment to create for a
 * scene, and it starts a single work for a stage and publishes the returned work in
 * userWorkMutable. Both paths take the same SongStageDetail; the fragments receive the whole
 * object, while the request sends only its id, moduleId and name.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.lecture.LectureApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.UserWorkDetail;

import java.util.Map;

import org.json.JSONException;

import velmerel.BaseRecordFragment;
import velmerel.SingSongVideoFragment;
import velmerel.RalviRaFragment;

import toast.ToastUtil;

public final class RecordMediaViewModel extends ViewModel {
    /**
     * 用户唱歌作品
     */
    private MutableLiveData<UserWorkDetail> userWorkMutable = new MutableLiveData<>();

    /**
     * Scene 1 gives a SingSongVideoFragment; every other value, including 0 and negatives, gives a
     * RalviRaFragment, and both get the same five arguments in the same order.
     */
    public final BaseRecordFragment createRecordFragment(
            int scene,
            String title,
            String subTitle,
            String url,
            SongStageDetail songStageDetail,
            Map map) {
        if (scene == 1) {
            return SingSongVideoFragment.Companion.newInstance(
                    title, subTitle, url, songStageDetail, map
            );
        } else {
            return RalviRaFragment.Factory.newInstance(
                    title, subTitle, url, songStageDetail, map
            );
        }
    }

    public final MutableLiveData<UserWorkDetail> getUserWorkMutable() {
        return userWorkMutable;
    }

    /**
     * A null stage sends no request and shows a toast saying the data is wrong and asking the user
     * to leave and retry.
     */
    public final void loadUserWork(SongStageDetail songStageDetail) {
        if (songStageDetail != null) {
            LectureApi.INSTANCE.startKtvWorkSingle(songStageDetail.getId(),
                    songStageDetail.getModuleId(),
                    songStageDetail.getName(),
                    new HttpCallback.SimpleHttpCallback<UserWorkDetail>() {
                        @Override
                        public void onResponse(UserWorkDetail userWorkDetail) throws JSONException {
                            // Null responses are skipped, so the previous work stays published; a
                            // non-null one is set with setValue after the base onResponse runs.
                            super.onResponse(userWorkDetail);
                            if (userWorkDetail != null) {
                                getUserWorkMutable().setValue(userWorkDetail);
                            }
                        }
                    });
        } else {
            ToastUtil.show("数据异常，请退出重试");
        }
    }
}
