package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.yueduying.lecture.widget.DragChoiceView;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import app.web.MediaDirectory;

/**
 * A lecture's audio module (1001 of lesson 1: 6 s of audio, a speech card at 2 s, a drag card at 3 s, a choice
 * card at 4 s) opens from the lecture, plays, scores the speech, judges the choice and reports
 * where it was left.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AudioLessonTest {

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void theLessonPlaysItsCardsAndReportsProgress() throws Exception {
        Store.Account account = KaraokeTestSupport.signIn();
        // Robolectric's MediaPlayer plays any source for 6 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent lessonIntent = KaraokeTestSupport.openFirstModule(101L);
        assertEquals(SingSongActivity.class.getName(), lessonIntent.getComponent().getClassName());

        SingSongActivity lesson = Robolectric.buildActivity(SingSongActivity.class, lessonIntent).setup().get();
        assertEquals("第1课", ((TextView) lesson.findViewById(R.id.tv_lecture_num)).getText().toString());
        FrameLayout cards = lesson.findViewById(R.id.fl_container);
        KaraokeTestSupport.play("the speech card", () -> cards.getChildCount() > 0);
        SpeechPracticeView speech = (SpeechPracticeView) cards.getChildAt(0);
        // Robolectric's recorder writes nothing: the test speaks into the recording file
        File records = new File(MediaDirectory.INSTANCE.getRecordDir(lesson));
        KaraokeTestSupport.play("the recording", () -> records.list().length > 0);
        // one second of loud noise (16 kHz, 16 bit)
        byte[] voice = new byte[32000];
        new Random(1).nextBytes(voice);
        Files.write(records.listFiles()[0].toPath(), voice);
        TextView score = speech.getIncludeMediaTrackAnimBinding().tvScore;
        KaraokeTestSupport.play("the score", () -> score.getText().length() > 0);
        assertEquals("100分", score.getText().toString());
        speech.getIncludeMediaTrackAnimBinding().btnContinue.performClick();
        assertEquals(View.GONE, cards.getVisibility());

        KaraokeTestSupport.play("the drag card", () -> cards.getChildCount() > 0);
        DragChoiceView drag = (DragChoiceView) cards.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag.findViewById(R.id.backTitle).performClick();
        KaraokeTestSupport.play("the drag card left", () -> cards.getVisibility() == View.GONE);

        KaraokeTestSupport.play("the choice card", () -> cards.getChildCount() > 0);
        ViewGroup options = cards.getChildAt(0).findViewById(R.id.frameRoot);
        // the second option is right: its sound plays and the card closes
        options.getChildAt(1).performClick();
        KaraokeTestSupport.play("the card closed", () -> cards.getVisibility() == View.GONE);

        lesson.onBackPressed();
        KaraokeTestSupport.play("the progress report", () -> KaraokeTestSupport.reportedHalfWay(account.uid, 1001));
    }
}
