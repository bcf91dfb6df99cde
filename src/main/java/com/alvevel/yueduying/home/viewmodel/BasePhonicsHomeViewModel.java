/*
 * Base view model that loads the opened-course list for the current page and publishes it through
 * read-only LiveData backed by a private MutableLiveData. Every completed request, whether it
 * succeeds or fails, posts true to the inherited requestFinished signal so observers can stop
 * waiting.
 */
package com.alvevel.yueduying.home.viewmodel;

import app.adapt.LaneInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.CourseModel;

import course.CourseApi;

import org.jetbrains.annotations.Nullable;

public class BasePhonicsHomeViewModel extends LaneInfo {

    public final LiveData getCourse() {
        return course;
    }

    private final LiveData course;

    private final MutableLiveData mutableCourse;

    /**
     * Takes effect on the next loadCourse call; the constructor starts it at 1.
     */
    public final void setPage(int page) {
        this.page = page;
    }

    private int page;

    public final void loadCourse() {
        CourseApi.INSTANCE.fetchOpenedCourses(page, new HttpCallback.SimpleHttpCallback<CourseModel>() {
            @Override
            public void onFailure(@Nullable Integer code, @Nullable String message, @Nullable Throwable error) {
                super.onFailure(code, message, error);
                BasePhonicsHomeViewModel.this.getRequestFinished().postValue(true);
            }

            @Override
            public void onResponse(@Nullable CourseModel data) {
                // A null body leaves the previous course value in place; setValue delivers
                // synchronously and needs the main thread.
                if (data != null) {
                    BasePhonicsHomeViewModel.getMutableCourse(BasePhonicsHomeViewModel.this).setValue(data);
                }

                BasePhonicsHomeViewModel.this.getRequestFinished().postValue(true);
            }
        });
    }

    public static final MutableLiveData getMutableCourse(BasePhonicsHomeViewModel viewModel) {
        return viewModel.mutableCourse;
    }

    public BasePhonicsHomeViewModel() {
        mutableCourse = new MutableLiveData();
        course = mutableCourse;
        page = 1;
    }

}
