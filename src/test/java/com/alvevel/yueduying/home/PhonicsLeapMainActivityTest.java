package com.alvevel.yueduying.home;

import static com.alvevel.yueduying.home.HomeTestSupport.await;
import static com.alvevel.yueduying.home.HomeTestSupport.findAll;
import static com.alvevel.yueduying.home.HomeTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.course.fragment.CourseListFragment;
import com.alvevel.yueduying.course.fragment.LectureListFragment;
import com.alvevel.yueduying.home.fragment.PhonicsLearnFragment;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.lecture.PhonicsLectureDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.saas.phonics.leap.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.saas.phonics.leap.net.LocalBackend;

import app.lecture.LectureApi;
import app.util3.StoragePaths;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Home's Learn tab against the backend replacement: the seed's course 1 has topics "Letters A-E"
 * (57 lectures, paged by 50) and "Letters F-J"; course 2 (locked) has "Short vowels".
 */
@RunWith(RobolectricTestRunner.class)
public class PhonicsLeapMainActivityTest {
    private PhonicsLeapMainActivity home;

    /** before the app starts, so that it reads the backend's host */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Before
    public void start() {
        HomeTestSupport.loggedIn();
        home = Robolectric.buildActivity(PhonicsLeapMainActivity.class).setup().get();
    }

    private PhonicsLearnFragment learn() {
        return (PhonicsLearnFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    private CourseListFragment courseList() {
        return (CourseListFragment) learn().getChildFragmentManager().findFragmentById(R.id.fl_course_list);
    }

    /** the shown page of the topic, or null while it is not there */
    private LectureListFragment topicPage(long topicId) {
        for (Fragment f : courseList().getChildFragmentManager().getFragments()) {
            if (f instanceof LectureListFragment && f.isAdded() && f.getView() != null) {
                CourseModel.CourseTopic topic = (CourseModel.CourseTopic) f.requireArguments().getSerializable("arg_topic");
                if (topic.getTopicId() == topicId) {
                    return (LectureListFragment) f;
                }
            }
        }
        return null;
    }

    private RecyclerView grid(long topicId) {
        LectureListFragment page = topicPage(topicId);
        return page == null ? null : (RecyclerView) page.requireView().findViewById(R.id.recyclerView);
    }

    private int lectureCount(long topicId) {
        RecyclerView grid = grid(topicId);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private String tabTitle(int index) {
        TabLayout tabs = findAll(courseList().requireView(), TabLayout.class).get(0);
        TabLayout.Tab tab = tabs.getTabAt(index);
        return tab == null ? null : String.valueOf(tab.getText());
    }

    @Test
    public void theUpdateTipDownloadsTheNewerVersionAndOpensTheInstaller() throws Exception {
        View tip = home.findViewById(R.id.appUpdateRoot);
        await("the update tip", () -> tip.isShown());
        assertEquals("新版本：更多绘本和课程", ((TextView) tip.findViewById(R.id.tv_desc)).getText().toString());
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        tip.findViewById(R.id.tv_update_btn).performClick();
        Intent[] install = new Intent[1];
        await("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the app's FileProvider hands the package it downloaded from the backend
        assertEquals("com.saas.phonics.leap", install[0].getData().getAuthority());
        byte[] downloaded = Files.readAllBytes(new File(StoragePaths.getInstance().getCacheDir() + "update.apk").toPath());
        assertArrayEquals(LocalBackend.start().store().file("app-2.0.0.apk").data, downloaded);
    }

    @Test
    public void learnTabShowsTheBackendsCourseAndLectures() {
        await("the first page of topic 11", () -> lectureCount(11) == 50);
        assertEquals("Letters A-E", tabTitle(0));
        assertEquals("Letters F-J", tabTitle(1));
        TextView level = learn().requireView().findViewById(R.id.tv_level);
        assertEquals("L1", level.getText().toString());
        // seven columns on a phone
        assertEquals(7, ((GridLayoutManager) grid(11).getLayoutManager()).getSpanCount());
    }

    @Test
    public void theStatisticsFollowTheAccountsReports() throws Exception {
        TextView days = learn().requireView().findViewById(R.id.tv_studied_days);
        await("no study yet", () -> "已学习 0 天".contentEquals(days.getText()));
        // lesson 1001 played to its end (6 s): it names picture book 5001, now read
        boolean[] reported = new boolean[1];
        LectureApi.INSTANCE.reportModuleStudy(1001, 6, new JSONObject("{\"watch_animation\":{\"play_pos\":6}}"), 1,
                new HttpCallback.SimpleHttpCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        reported[0] = true;
                    }
                });
        await("the report", () -> reported[0]);
        home = Robolectric.buildActivity(PhonicsLeapMainActivity.class).setup().get();
        TextView studied = learn().requireView().findViewById(R.id.tv_studied_days);
        TextView books = learn().requireView().findViewById(R.id.tv_finished_books);
        await("the statistics", () -> "已学习 1 天".contentEquals(studied.getText()) && "读完 1 本绘本".contentEquals(books.getText()));
    }

    @Test
    public void aCourseSwitchChangesTheList() {
        await("the first page of topic 11", () -> lectureCount(11) == 50);
        HomeTestSupport.switchCourse(learn(), 1);
        await("course 2's topic", () -> "Short vowels".equals(tabTitle(0)) && lectureCount(21) == 1);
        assertEquals("L2", ((TextView) learn().requireView().findViewById(R.id.tv_level)).getText().toString());
        // the backend keeps the last course studied: back to course 1 for the other tests
        HomeTestSupport.switchCourse(learn(), 0);
        await("course 1's topic", () -> lectureCount(11) == 50);
    }

    @Test
    public void moreLecturesLoadOnScroll() {
        await("the first page of topic 11", () -> lectureCount(11) == 50);
        RecyclerView grid = grid(11);
        grid.scrollToPosition(49);
        SmartRefreshLayout refresh = findAll(topicPage(11).requireView(), SmartRefreshLayout.class).get(0);
        topicPage(11).onLoadMore(refresh);
        await("the second page", () -> lectureCount(11) == 57);
    }

    @Test
    public void aTapOpensTheLecture() {
        await("the first page of topic 11", () -> lectureCount(11) == 50);
        RecyclerView grid = grid(11);
        await("the first card", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        await("the lecture screen", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PhonicsLectureDetailActivity.class.getName(), started[0].getComponent().getClassName());
        Bundle extra = started[0].getBundleExtra("activity_extra");
        assertNotNull(extra);
        assertEquals(101L, extra.getLong("lecture_id_key"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aPadSizedScreenGetsThePadLayout() {
        await("the first page of topic 11", () -> lectureCount(11) == 50);
        assertTrue(home.isPad());
        // five columns on a pad, seven on a phone
        assertEquals(5, ((GridLayoutManager) grid(11).getLayoutManager()).getSpanCount());
    }
}
