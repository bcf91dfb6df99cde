package com.alvevel.yueduying.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.yueduying.lecture.PhonicsLectureDetailActivity;

import com.google.gson.JsonObject;
import com.mitenia.medialib.MultiSelectorActivity;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import answer.AnswerAnalysisDialog;
import app.account.AccountImpl;
import app.base.AppHelper;

/**
 * Lecture 102's homework module (1004) opens the homework screen with its task and example pages;
 * its gallery button opens the picker over the media store; the picked photo is submitted:
 * uploaded to the backend replacement, reported as the module's homework_photo, and served back;
 * the module opened again shows the submitted photo, and its answer pages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeworkScreenTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    @Test
    public void aPickedPhotoIsUploadedReportedAndServedBack() throws Exception {
        Store store = backend.store();
        Store.Account account = store.findByPhone("86", "13800000001");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", store.openSession(account));
        MediaStoreFixture.photoInMediaStore(RuntimeEnvironment.getApplication(), "worksheet.jpg");

        HomeWorkPicActivity screen = openHomework();
        assertEquals("Write B and b three times, draw a ball, then take a photo of your worksheet",
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((ViewPager2) screen.findViewById(R.id.iv_example)).getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_pic_gallery).performClick();
        MultiSelectorActivity picker = Robolectric.buildActivity(MultiSelectorActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        // mixed mode with the camera: two camera cells, then the media
        MediaStoreFixture.await("the media store's photo in the grid", () -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkBox).performClick();
        picker.findViewById(R.id.done_button).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_submit).performClick();
        MediaStoreFixture.await("the upload", () -> !store.logs().isEmpty() && reportOf(store) != null);
        JsonObject image = reportOf(store).getAsJsonObject("report_data").getAsJsonObject("homework_photo")
                .getAsJsonArray("upload").get(0).getAsJsonObject().getAsJsonObject("image");
        byte[] served;
        try (InputStream in = new URL(image.get("url").getAsString()).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        assertArrayEquals(served, store.file(image.get("uri").getAsString()).data);

        HomeWorkPicActivity again = openHomework();
        assertEquals(1, ((ViewPager2) again.findViewById(R.id.vp_content)).getAdapter().getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_action).getVisibility());

        // the module's answer pages, once submitted
        again.findViewById(R.id.tv_view_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnswerAnalysisDialog answers = (AnswerAnalysisDialog) again.getSupportFragmentManager().findFragmentByTag("AnswerAnalysisDialog");
        assertEquals(1, ((ViewPager2) answers.getDialog().findViewById(R.id.vp_content)).getAdapter().getItemCount());
    }

    /** lecture 102's page, its homework module (the second) tapped */
    private static HomeWorkPicActivity openHomework() {
        Bundle extra = new Bundle();
        extra.putLong("lecture_id_key", 102L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", extra);
        PhonicsLectureDetailActivity lecture = Robolectric.buildActivity(PhonicsLectureDetailActivity.class, intent).setup().get();
        RecyclerView modules = lecture.findViewById(R.id.rv_function_list);
        MediaStoreFixture.await("the lecture's modules", () -> modules.getChildCount() == 2);
        modules.getChildAt(1).performClick();
        Intent opened = shadowOf(lecture).getNextStartedActivity();
        return Robolectric.buildActivity(HomeWorkPicActivity.class, opened).setup().get();
    }

    private static JsonObject reportOf(Store store) {
        JsonObject report = null;
        for (JsonObject log : new ArrayList<>(store.logs())) {
            if ("study_report".equals(log.get("_kind").getAsString()) && log.get("lecture_module_id").getAsLong() == 1004) {
                report = log;
            }
        }
        return report;
    }
}
