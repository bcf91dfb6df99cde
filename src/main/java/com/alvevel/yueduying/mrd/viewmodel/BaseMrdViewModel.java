/*
 * Loads and holds course state for screens that observe it: a lecture's resource list, a course
 * detail and the opened-course list, each published through its own LiveData. loadCourseList picks
 * a course id from the fetched list, stores the matching item as the current course, saves it to
 * Prefs as JSON and then requests that course's detail. The current course is shared state that
 * loadCourseList reads and overwrites, saveCurrentCourse persists, and subclasses such as
 * ResumeMrdViewModel set directly.
 */
package com.alvevel.yueduying.mrd.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.mrd.model.MrdCourseDetail;
import com.google.gson.Gson;

import api.eartraining.EarTrainingApi;

import course.CourseApi;

import java.util.Iterator;

import org.json.JSONException;

import app.update.Prefs;

import kotlin.collections.CollectionsKt;

public class BaseMrdViewModel extends AndroidViewModel {
    private final MutableLiveData resourcesLiveData = new MutableLiveData();

    /**
     * Receives the result of loadCourseDetailById, including a null response.
     */
    private final MutableLiveData detailLiveData = new MutableLiveData();

    private CourseModel.CourseItem currentCourse;

    public BaseMrdViewModel(Application application) {
        super(application);
    }

    /**
     * Requests content by lecture id and passes null in the first position, while
     * loadCourseDetailById passes a course id there instead. A null detail leaves
     * resourcesLiveData unchanged, so observers keep the previous list.
     */
    public final void loadMrdCourseDetail(Long lectureId) {
        EarTrainingApi.INSTANCE.getEarTrainingCourseContent(null, lectureId, new HttpCallback.SimpleHttpCallback<MrdCourseDetail>() {
            @Override
            public void onResponse(MrdCourseDetail mrdCourseDetail) throws JSONException {
                super.onResponse(mrdCourseDetail);
                if (mrdCourseDetail != null) {
                    resourcesLiveData.setValue(mrdCourseDetail.getResources());
                }
            }
        });
    }

    public final MutableLiveData getResourcesLiveData() {
        return resourcesLiveData;
    }

    public final MutableLiveData getDetailLiveData() {
        return detailLiveData;
    }

    public final CourseModel.CourseItem getCurrentCourse() {
        return currentCourse;
    }

    public final void setCurrentCourse(CourseModel.CourseItem currentCourse) {
        this.currentCourse = currentCourse;
    }

    private final MutableLiveData courseListLiveData = new MutableLiveData();

    public final MutableLiveData getCourseListLiveData() {
        return courseListLiveData;
    }

    /**
     * Fetches opened courses with the argument 1; once a non-null model arrives, the chosen id
     * always goes to persistAndLoadCourse.
     */
    public final void loadCourseList() {
        CourseApi.INSTANCE.fetchOpenedCourses(1, new HttpCallback.SimpleHttpCallback<CourseModel>() {
            @Override
            public void onResponse(CourseModel courseModel) {
                if (courseModel == null) {
                    return;
                }

                // Prefer the current course, else the last studied one
                long courseId = 0;
                if (getCurrentCourse() != null) {
                    courseId = getCurrentCourse().getCourseId();
                } else {
                    courseId = courseModel.getLastStudyCourseId();
                }
                CourseModel.CourseItem matched = null;
                Iterable items = courseModel.getItems();
                // A null item list falls back to CollectionsKt.emptyList(), so the loop never iterates null.
                Iterator iterator = (items == null ? CollectionsKt.emptyList() : items).iterator();
                while (iterator.hasNext()) {
                    CourseModel.CourseItem courseItem = (CourseModel.CourseItem) iterator.next();
                    // If nothing matches, matched stays null and the current course is cleared,
                    // yet the id is still used to load detail. For example, a current course 7
                    // missing from the list clears currentCourse but still requests course 7.
                    if (courseItem.getCourseId() == courseId) {
                        matched = courseItem;
                        break;
                    }
                }
                BaseMrdViewModel.this.setCurrentCourse(matched);
                persistAndLoadCourse(courseId);
            }
        });
    }

    /**
     * Saving runs first, and with a null current course it writes nothing, so an older saved
     * course stays in Prefs.
     */
    private void persistAndLoadCourse(long courseId) {
        saveCurrentCourse();
        loadCourseDetailById(courseId);
    }

    public final void loadCourseDetailById(long id) {
        // Zero means there is no course to load, as when there is no current course and the
        // model's last studied id is 0.
        if (id == 0) {
            return;
        }
        EarTrainingApi.INSTANCE.getEarTrainingCourseContent(id, null, new HttpCallback.SimpleHttpCallback<MrdCourseDetail>() {
            @Override
            public void onResponse(MrdCourseDetail mrdCourseDetail) {
                detailLiveData.setValue(mrdCourseDetail);
            }
        });
    }

    public final void saveCurrentCourse() {
        CourseModel.CourseItem currentCourse = this.currentCourse;
        if (currentCourse != null) {
            String json = new Gson().toJson(currentCourse);
            // Stored under the key that ResumeMrdViewModel.restoreCourse reads back to resume this
            // course.
            Prefs.putString("mrd_playing_course_info", json);
        }
    }
}
