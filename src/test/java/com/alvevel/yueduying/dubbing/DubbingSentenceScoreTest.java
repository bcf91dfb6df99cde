package com.alvevel.yueduying.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.saas.phonics.leap.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * On the dubbing screen a sentence is recorded from the microphone, uploaded and scored by the
 * server, word by word.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DubbingSentenceScoreTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void aRecordedSentenceGetsItsScore() throws Exception {
        DubbingTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears two seconds of a 300 Hz tone (16 kHz mono 16 bit), then silence
        int[] sent = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, 64000 - sent[0]) & ~1;
                for (int i = 0; i < n; i += 2) {
                    short s = (short) (Math.sin(2 * Math.PI * 300 * ((sent[0] + i) / 2) / 16000.0) * 12000);
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                sent[0] += n;
                return n;
            }
        });
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File srt = new File(dir, "dubbing.srt");
        Files.write(srt.toPath(), "1\n00:00:00,000 --> 00:00:02,000\nApple, apple\n苹果\n\n2\n00:00:02,000 --> 00:00:04,000\nBall, ball\n球\n"
                .getBytes(StandardCharsets.UTF_8));
        File video = new File(dir, "dubbing.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        Map<String, String> files = new HashMap<>();
        files.put("mainDisplay", video.getPath());
        files.put("captions", srt.getPath());
        SongStageDetail stage = new SongStageDetail();
        stage.setId(601);
        stage.setModuleId(1005);
        stage.setName("Apple dubbing");

        DubbingDetailActivity activity = Robolectric.buildActivity(DubbingDetailActivity.class,
                DubbingDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), stage, files)).setup().get();
        LinearLayout sentences = activity.findViewById(R.id.sentenceContainer);
        DubbingTestSupport.await("sentences", () -> sentences.getChildCount() == 2);
        activity.findViewById(R.id.recordButton).performClick();
        TextView score = activity.findViewById(R.id.recordFileDuration);
        DubbingTestSupport.await("score", () -> score.getVisibility() == View.VISIBLE);
        // loud and long enough for "Apple, apple": full marks, and every word passes (not red)
        assertEquals("100", score.getText().toString());
        assertEquals(64000, sent[0]);
        Spanned english = (Spanned) ((TextView) activity.findViewById(R.id.englishText)).getText();
        ForegroundColorSpan[] colours = english.getSpans(0, english.length(), ForegroundColorSpan.class);
        assertTrue(colours.length > 0);
        for (ForegroundColorSpan colour : colours) {
            assertEquals(activity.getColor(R.color.c_00D971), colour.getForegroundColor());
        }
    }
}
