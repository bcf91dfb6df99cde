package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaPlayer;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;


import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;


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
        Intent lessonIntent = KaraokeTestSupport.openFirstModule(102L);
        assertEquals(SingSongVideoActivity.class.getName(), lessonIntent.getComponent().getClassName());

        SingSongVideoActivity lesson = open(lessonIntent);
        TextView subtitle = (TextView) ((ViewGroup) lesson.findViewById(R.id.subtitle_view)).getChildAt(0);
        KaraokeTestSupport.play("the first subtitle", () -> "B is for ball.".contentEquals(subtitle.getText()));
        KaraokeTestSupport.play("the second subtitle", () -> "Bounce the ball!".contentEquals(subtitle.getText()));
        TextView rate = lesson.findViewById(R.id.tv_video_rate);
        rate.performClick();
        assertEquals("x1.25", rate.getText().toString());
        lesson.onBackPressed();
        KaraokeTestSupport.play("the progress report", () -> KaraokeTestSupport.reportedHalfWay(account.uid, 1003));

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
}
