package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.DefaultModel;
import com.google.gson.JsonObject;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import app.lecture.LectureApi;
import app.web.MediaDirectory;

/**
 * Lecture 104's follow-read recordings (reported on module 1041) are joined, with silences, into
 * one file for its "my reading" module 1042 when the lecture opens: downloaded, decoded, resampled,
 * framed as ADTS, joined by mp4parser, uploaded and reported. Robolectric has no media codecs:
 * its codecs here pass the bytes through and its demuxer reads the files as PCM tracks, so the
 * test covers everything around the codec work.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FollowReadMergeTest {

    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Test
    public void theRecordingsAreJoinedUploadedAndReported() throws Exception {
        Store.Account account = KaraokeTestSupport.signIn();
        String files = "https://" + LocalBackend.start().host() + "/klian/files/";
        JSONObject followRead = new JSONObject("{\"records\": [{\"content\": \"apple\", \"recording\": {\"url\": \"" + files
                + "lesson-1001.wav\"}}, {\"content\": \"ball\", \"recording\": {\"url\": \"" + files + "lesson-1003.wav\"}}]}");
        boolean[] reported = new boolean[1];
        LectureApi.INSTANCE.reportModuleStudy(1041L, 10L, new JSONObject().put("follow_read", followRead), 1,
                new HttpCallback.SimpleHttpCallback<DefaultModel>() {
                    @Override
                    public void onResponse(DefaultModel response) {
                        reported[0] = true;
                    }
                });
        KaraokeTestSupport.await("the recordings reported", () -> reported[0]);

        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
        String dir = MediaDirectory.INSTANCE.getAudioOfDir(RuntimeEnvironment.getApplication());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(dir + "empty_1_sec.aac"),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[88200]);
        for (String name : new String[]{"lesson-1001.wav", "lesson-1003.wav"}) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(dir + name + ".aac"),
                    MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1), new byte[32000]);
        }

        KaraokeTestSupport.lecturePage(104L);
        String[] merged = new String[1];
        KaraokeTestSupport.await("the merged recording reported", () -> {
            synchronized (LocalBackend.start().store().logs()) {
                for (JsonObject log : new ArrayList<>(LocalBackend.start().store().logs())) {
                    if ("study_report".equals(log.get("_kind").getAsString()) && log.get("uid").getAsLong() == account.uid
                            && log.get("lecture_module_id").getAsLong() == 1042) {
                        merged[0] = log.getAsJsonObject("report_data").getAsJsonObject("follow_read").getAsJsonObject("merged_record")
                                .getAsJsonObject("follow_record").get("url").getAsString();
                        return true;
                    }
                }
                return false;
            }
        });
        try (InputStream in = new URL(merged[0]).openStream()) {
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertEquals("an MP4 file", "ftyp", new String(head, 4, 4, "US-ASCII"));
        }
    }
}
