/*
 * Learn-page view model that, on top of the course list, loads a course's lecture list and the
 * user's study statistics into two separate LiveData pairs. Each public getter exposes the
 * read-only side of a private MutableLiveData that is filled by the matching load call.
 */
package com.alvevel.yueduying.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.CourseLectureListModel;
import com.alvevel.yueduying.home.model.UserLearnInfo;

import course.CourseApi;

import org.jetbrains.annotations.Nullable;

/**
 * 学习页面
 */
public class PhonicsLearnViewModel extends BasePhonicsHomeViewModel {

    public final LiveData getLectures() {
        return lectures;
    }

    private final LiveData lectures;

    private final MutableLiveData mutableLectures;

    public final void loadLectures(long courseId) {
        CourseApi.INSTANCE.fetchLectures(courseId, new HttpCallback.SimpleHttpCallback<CourseLectureListModel>() {
            @Override
            public void onFailure(@Nullable Integer code, @Nullable String message, @Nullable Throwable error) {
                super.onFailure(code, message, error);
                PhonicsLearnViewModel.this.getRequestFinished().postValue(true);
            }

            @Override
            public void onResponse(@Nullable CourseLectureListModel data) {
                // postValue hands the data to the main thread even when it is null, so a null
                // response clears any earlier lecture list.
                PhonicsLearnViewModel.getMutableLectures(PhonicsLearnViewModel.this).postValue(data);
                PhonicsLearnViewModel.this.getRequestFinished().postValue(true);
            }
        });
    }

    public static final MutableLiveData getMutableLectures(PhonicsLearnViewModel viewModel) {
        return viewModel.mutableLectures;
    }

    public final LiveData getUserInfo() {
        return userInfo;
    }

    private final LiveData userInfo;

    private final MutableLiveData mutableUserInfo;

    /**
     * Only onResponse is handled here, and it does not post requestFinished, so observers of that
     * signal get nothing from this load.
     */
    public final void loadUserInfo() {
        CourseApi.INSTANCE.fetchStudyStatistics(new HttpCallback.SimpleHttpCallback<UserLearnInfo>() {
            @Override
            public void onResponse(@Nullable UserLearnInfo data) {
                // setValue with data that may be null, which replaces any earlier statistics; it
                // must run on the main thread.
                PhonicsLearnViewModel.getMutableUserInfo(PhonicsLearnViewModel.this).setValue(data);
            }
        });
    }

    public static final MutableLiveData getMutableUserInfo(PhonicsLearnViewModel viewModel) {
        return viewModel.mutableUserInfo;
    }

    public PhonicsLearnViewModel() {
        mutableLectures = new MutableLiveData();
        lectures = mutableLectures;
        mutableUserInfo = new MutableLiveData();
        userInfo = mutableUserInfo;
    }
}
