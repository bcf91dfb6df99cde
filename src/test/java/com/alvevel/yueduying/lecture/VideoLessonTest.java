package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * A lecture's video module (1003: 6 s, SubRip subtitles) opens from the lecture, shows its
 * subtitles as it plays, keeps the chosen speed for the next lesson and reports its progress.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoLessonTest {

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void theVideoPlaysWithSubtitlesAndKeepsItsSpeed() throws Exception {
        Store.Account account = KaraokeTestSupport.signIn();
        // any source plays for 6 s and, being a video, shows its first frame as it starts
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(6000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        Bundle extra = new Bundle();
        extra.putLong("lecture_id_key", 102L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", extra);
        PhonicsLectureDetailActivity detail = Robolectric.buildActivity(PhonicsLectureDetailActivity.class, intent).setup().get();
        RecyclerView modules = detail.findViewById(R.id.rv_function_list);
        KaraokeTestSupport.await("modules", () -> modules.getChildCount() == 2);
        modules.getChildAt(0).performClick();
        Intent lessonIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingSongVideoActivity.class.getName(), lessonIntent.getComponent().getClassName());

        SingSongVideoActivity lesson = open(lessonIntent);
        TextView subtitle = (TextView) ((ViewGroup) lesson.findViewById(R.id.subtitle_view)).getChildAt(0);
        play("the first subtitle", () -> "B is for ball.".contentEquals(subtitle.getText()));
        play("the second subtitle", () -> "Bounce the ball!".contentEquals(subtitle.getText()));
        TextView rate = lesson.findViewById(R.id.tv_video_rate);
        rate.performClick();
        assertEquals("x1.25", rate.getText().toString());
        lesson.onBackPressed();
        play("the progress report", () -> {
            synchronized (LocalBackend.start().store().logs()) {
                for (JsonObject log : new ArrayList<>(LocalBackend.start().store().logs())) {
                    if ("study_report".equals(log.get("_kind").getAsString()) && log.get("uid").getAsLong() == account.uid
                            && log.get("lecture_module_id").getAsLong() == 1003 && log.get("cur_progress").getAsLong() >= 50) {
                        return true;
                    }
                }
                return false;
            }
        });

        SingSongVideoActivity again = open(lessonIntent);
        assertEquals("x1.25", ((TextView) again.findViewById(R.id.tv_video_rate)).getText().toString());
    }

    /** the lesson, with the surface its video view waits for */
    private static SingSongVideoActivity open(Intent intent) {
        SingSongVideoActivity lesson = Robolectric.buildActivity(SingSongVideoActivity.class, intent).setup().get();
        TextureView video = lesson.findViewById(R.id.tv_video_play_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        return lesson;
    }

    private static void play(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
