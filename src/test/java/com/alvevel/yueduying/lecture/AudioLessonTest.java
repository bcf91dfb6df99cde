package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.yueduying.lecture.widget.DragChoiceView;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.web.MediaDirectory;

/**
 * A lecture's audio module (1001: 6 s of audio, a speech card at 2 s, a drag card at 3 s, a choice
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
        Bundle extra = new Bundle();
        extra.putLong("lecture_id_key", 101L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", extra);
        PhonicsLectureDetailActivity detail = Robolectric.buildActivity(PhonicsLectureDetailActivity.class, intent).setup().get();
        RecyclerView modules = detail.findViewById(R.id.rv_function_list);
        KaraokeTestSupport.await("modules", () -> modules.getChildCount() == 2);
        modules.getChildAt(0).performClick();
        Intent lessonIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingSongActivity.class.getName(), lessonIntent.getComponent().getClassName());

        SingSongActivity lesson = Robolectric.buildActivity(SingSongActivity.class, lessonIntent).setup().get();
        FrameLayout cards = lesson.findViewById(R.id.fl_container);
        play("the speech card", () -> cards.getChildCount() > 0);
        SpeechPracticeView speech = (SpeechPracticeView) cards.getChildAt(0);
        // Robolectric's recorder writes nothing: the test speaks into the recording file
        File records = new File(MediaDirectory.INSTANCE.getRecordDir(lesson));
        play("the recording", () -> records.list().length > 0);
        byte[] voice = new byte[8000];
        new Random(1).nextBytes(voice);
        Files.write(records.listFiles()[0].toPath(), voice);
        TextView score = speech.getIncludeMediaTrackAnimBinding().tvScore;
        play("the score", () -> score.getText().length() > 0);
        assertEquals("100分", score.getText().toString());
        speech.getIncludeMediaTrackAnimBinding().btnContinue.performClick();
        assertEquals(View.GONE, cards.getVisibility());

        play("the drag card", () -> cards.getChildCount() > 0);
        DragChoiceView drag = (DragChoiceView) cards.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag.findViewById(R.id.backTitle).performClick();
        play("the drag card left", () -> cards.getVisibility() == View.GONE);

        play("the choice card", () -> cards.getChildCount() > 0);
        ViewGroup options = cards.getChildAt(0).findViewById(R.id.frameRoot);
        // the second option is right: its sound plays and the card closes
        options.getChildAt(1).performClick();
        play("the card closed", () -> cards.getVisibility() == View.GONE);

        lesson.onBackPressed();
        play("the progress report", () -> {
            synchronized (LocalBackend.start().store().logs()) {
                for (JsonObject log : new ArrayList<>(LocalBackend.start().store().logs())) {
                    if ("study_report".equals(log.get("_kind").getAsString()) && log.get("uid").getAsLong() == account.uid
                            && log.get("lecture_module_id").getAsLong() == 1001 && log.get("cur_progress").getAsLong() >= 50) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** runs the clock on in steps of 100 ms (the network answers meanwhile) until done */
    private static void play(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
