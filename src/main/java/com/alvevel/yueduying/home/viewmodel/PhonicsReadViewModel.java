/*
 * Reading view model that loads the picture books of a course into a PhonicsReadModel and exposes
 * it as read-only LiveData. Both success and failure post true to requestFinished once the request
 * completes.
 */
package com.alvevel.yueduying.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.PhonicsReadModel;

import course.CourseApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 自然拼读阅读ViewModel
public final class PhonicsReadViewModel extends BasePhonicsHomeViewModel {

    public final LiveData getReadModel() {
        return readModel;
    }

    @NotNull
    private final LiveData readModel;

    private final MutableLiveData mutableReadModel;

    /**
     * courseId goes straight to the picture-book request.
     */
    public final void loadReadModel(long courseId) {
        CourseApi.INSTANCE.fetchPictureBooks(courseId, new HttpCallback.SimpleHttpCallback<PhonicsReadModel>() {
            @Override
            public void onFailure(@Nullable Integer code, @Nullable String message, @Nullable Throwable error) {
                super.onFailure(code, message, error);
                PhonicsReadViewModel.this.getRequestFinished().postValue(true);
            }

            @Override
            public void onResponse(@Nullable PhonicsReadModel data) {
                // Null data is set too, which clears an earlier model; unlike the video and
                // lecture loads this uses setValue, which delivers at once and must run on the
                // main thread.
                PhonicsReadViewModel.getMutableReadModel(PhonicsReadViewModel.this).setValue(data);
                PhonicsReadViewModel.this.getRequestFinished().postValue(true);
            }
        });
    }

    public static final MutableLiveData getMutableReadModel(PhonicsReadViewModel viewModel) {
        return viewModel.mutableReadModel;
    }

    public PhonicsReadViewModel() {
        mutableReadModel = new MutableLiveData();
        readModel = mutableReadModel;
    }
}
