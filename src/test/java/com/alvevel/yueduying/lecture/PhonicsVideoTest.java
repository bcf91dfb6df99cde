package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;

import com.alvevel.yueduying.lecture.model.Video;
import com.alvevel.yueduying.phonics.PhonicsVideoActivity;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.net.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** A lecture's video, closed part way, plays on from there when it opens again. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhonicsVideoTest {

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void theVideoResumesWhereItWasLeft() throws Exception {
        // any source plays for 6 s and, being a video, shows its first frame as it starts
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(6000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        Video video = new Video();
        video.setUrl("https://" + LocalBackend.start().host() + "/klian/files/lesson-1003.mp4");
        video.setLectureId(102L);
        Bundle extra = new Bundle();
        extra.putSerializable("activity_extra_params_key", video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsVideoActivity.class).putExtra("activity_extra", extra);

        ActivityController<PhonicsVideoActivity> first = Robolectric.buildActivity(PhonicsVideoActivity.class, intent).setup();
        SeekBar progress = first.get().findViewById(R.id.sbProgress);
        for (int i = 0; i < 100 && progress.getProgress() < 2500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        first.pause().stop().destroy();

        PhonicsVideoActivity again = Robolectric.buildActivity(PhonicsVideoActivity.class, intent).setup().get();
        SeekBar resumed = again.findViewById(R.id.sbProgress);
        for (int i = 0; i < 100 && resumed.getProgress() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("resumed at " + resumed.getProgress(), resumed.getProgress() >= 2000);
    }
}
