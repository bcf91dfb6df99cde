package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.alvevel.yueduying.homework.MediaStoreFixture;
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.UserWorkDetail;
import com.alvevel.yueduying.lecture.viewmodel.RecordMediaViewModel;
import com.saas.phonics.leap.R;

import java.io.File;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The combine: the preview's picture and sound are muxed, uploaded and the work finished; it saves to the gallery; "my works" opens it. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeCombineTest {

    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void thePreviewIsMuxedUploadedAndTheWorkFinished() throws Exception {
        KaraokeTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> files = KaraokeTestSupport.stageFiles(app.getCacheDir());
        SongStageDetail stage = new SongStageDetail();
        stage.setId(501);
        stage.setModuleId(1051);
        RecordMediaViewModel works = new RecordMediaViewModel();
        works.loadUserWork(stage);
        KaraokeTestSupport.await("work started", () -> works.getUserWorkMutable().getValue() != null);
        UserWorkDetail work = works.getUserWorkMutable().getValue();
        // the take's preview as the recording leaves it: the partner's picture and the mixed sound
        RalviRaPreviewMedia media = new RalviRaPreviewMedia(files.get("mainDisplay"), files.get("accompaniment"), files.get("leadVocal"),
                files.get("mainDisplay"), files.get("accompaniment"), false, stage, files, work, true, 0L);
        // what the device's retriever reads from the merged file, told as soon as the merge
        // creates it (its name comes from the clock), before the upload asks
        File dir = new File(app.getExternalFilesDir(null), "record_video");
        File[] created = new File[1];
        new Thread(() -> {
            while (created[0] == null) {
                File[] found = dir.listFiles();
                if (found != null && found.length > 0) {
                    ShadowMediaMetadataRetriever.addMetadata(found[0].getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                    created[0] = found[0];
                }
                Thread.onSpinWait();
            }
        }).start();
        Activity recordScreen = Robolectric.setupActivity(Activity.class);
        RalviRaCombineActivity.Companion.start(recordScreen, media);
        RalviRaCombineActivity activity = Robolectric.buildActivity(RalviRaCombineActivity.class, shadowOf(recordScreen).getNextStartedActivity()).setup().get();
        KaraokeTestSupport.await("muxed", () -> created[0] != null);
        File merged = created[0];
        View done = activity.findViewById(R.id.tv_song_combine_success_works);
        KaraokeTestSupport.await("uploaded and finished", done::isShown);
        // saved to the gallery
        MediaStoreFixture.install();
        activity.findViewById(R.id.ll_song_combine_download).performClick();
        KaraokeTestSupport.await("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(merged.length(), MediaStoreFixture.SAVED.get(0).length());
        done.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalviRaWorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(work.getUserWorkId(), next.getBundleExtra("activity_extra").getLong("lecture_work_id_key"));
        assertEquals(merged.getAbsolutePath(), next.getBundleExtra("activity_extra").getString("extra_merged_video_local_path"));
        assertTrue(merged.length() > 0);
    }
}
