/*
 * Restores the course saved in Prefs and loads its detail directly. It falls back to the
 * opened-course list when nothing usable is saved.
 */
package com.alvevel.yueduying.mrd.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.alvevel.yueduying.home.model.CourseModel;
import com.google.gson.Gson;

import kotlin.Result;
import kotlin.ResultKt;

import app.update.Prefs;

public final class ResumeMrdViewModel extends BaseMrdViewModel {
        public ResumeMrdViewModel(Application application) {
           super(application);
        }

    public final void restoreCourse() {
        String courseItemString = Prefs.getString("mrd_playing_course_info");
        if (TextUtils.isEmpty(courseItemString)) {
            loadCourseList();
        } else {

            // Parse the saved course; a parse failure counts as no saved course
            Object obj = null;
            try {
                Result.Companion companion = Result.Companion;
                obj = new Gson().fromJson(courseItemString, CourseModel.CourseItem.class);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                obj = ResultKt.createFailure(th);
            }
            // The catch wraps errors in a Result failure, which maps to null here, so malformed
            // JSON takes the same path as a missing course.
            Object objA = obj instanceof Result.Failure ? null : obj;

            CourseModel.CourseItem item = (CourseModel.CourseItem) objA;
            // An id of 0 or less is rejected. For example, a saved course with id 0 is cleared
            // from Prefs and the list is loaded instead.
            if (item == null || item.getCourseId() <= 0) {
                item = null;
            }

            if (item == null) {
                Prefs.putString("mrd_playing_course_info", "");
                loadCourseList();
            } else {
                setCurrentCourse(item);
                loadCourseDetailById(item.getCourseId());
            }
        }
    }
}
