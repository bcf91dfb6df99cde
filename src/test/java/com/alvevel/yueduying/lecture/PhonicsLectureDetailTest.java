package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.PhonicsLectureDetail;
import com.saas.phonics.leap.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.lecture.LectureApi;

/** A lecture opens with its modules from the backend, and a tap on the heart likes it there. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhonicsLectureDetailTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void theModulesListAndTheLikeReachesTheBackend() throws Exception {
        KaraokeTestSupport.signIn();
        PhonicsLectureDetailActivity activity = KaraokeTestSupport.lecturePage(101L);
        RecyclerView modules = activity.findViewById(R.id.rv_function_list);
        KaraokeTestSupport.await("modules", () -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);

        ImageView like = activity.findViewById(R.id.iv_like);
        assertTrue(!like.isSelected());
        // the heart takes taps half a second apart, counted from the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        like.performClick();
        KaraokeTestSupport.await("liked", like::isSelected);

        PhonicsLectureDetail[] detail = new PhonicsLectureDetail[1];
        LectureApi.INSTANCE.listLectureModules(101L, 1, new HttpCallback.SimpleHttpCallback<PhonicsLectureDetail>() {
            @Override
            public void onResponse(PhonicsLectureDetail data) {
                detail[0] = data;
            }
        });
        KaraokeTestSupport.await("detail", () -> detail[0] != null);
        assertEquals(true, detail[0].getLecture().getLiked());
    }
}
