/*
 * Video view model that loads a course's animation videos into a PhonicsVideoModel and publishes
 * them through read-only LiveData, posting true to requestFinished after each success or failure.
 */
package com.alvevel.yueduying.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.PhonicsVideoModel;

import course.CourseApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhonicsVideoViewModel extends BasePhonicsHomeViewModel {

    public final LiveData getVideo() {
        return video;
    }

    @NotNull
    private final LiveData video;

    private final MutableLiveData mutableVideo;

    public final void loadVideo(long courseId) {
        CourseApi.INSTANCE.fetchVideoAnimations(courseId, new HttpCallback.SimpleHttpCallback<PhonicsVideoModel>() {
            @Override
            public void onFailure(@Nullable Integer code, @Nullable String message, @Nullable Throwable error) {
                super.onFailure(code, message, error);
                PhonicsVideoViewModel.this.getRequestFinished().postValue(true);
            }

            @Override
            public void onResponse(@Nullable PhonicsVideoModel data) {
                // postValue may be called from any thread and delivers on the main thread; a null
                // response clears the last value.
                PhonicsVideoViewModel.getMutableVideo(PhonicsVideoViewModel.this).postValue(data);
                PhonicsVideoViewModel.this.getRequestFinished().postValue(true);
            }
        });
    }

    /**
     * Static accessor that lets the anonymous callback reach the private field.
     */
    public static final MutableLiveData getMutableVideo(PhonicsVideoViewModel viewModel) {
        return viewModel.mutableVideo;
    }

    public PhonicsVideoViewModel() {
        mutableVideo = new MutableLiveData();
        video = mutableVideo;
    }
}
