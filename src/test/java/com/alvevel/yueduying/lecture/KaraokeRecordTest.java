package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.saas.phonics.leap.R;

import java.io.File;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording: a take is sung over the partner's video, finished early, previewed and handed to the combine. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeRecordTest {

    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void aTakeIsRecordedAndItsPreviewGoesToTheCombine() throws Exception {
        KaraokeTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HashMap<String, String> files = KaraokeTestSupport.stageFiles(app.getCacheDir());
        KaraokeTestSupport.microphone();
        SongStageDetail stage = new SongStageDetail();
        stage.setId(501);
        stage.setModuleId(1051);
        stage.setName("Apple song");
        Activity stageScreen = Robolectric.setupActivity(Activity.class);
        SongPKRecordActivity.companion.start(stageScreen, files, stage);
        SongPKRecordActivity activity = Robolectric.buildActivity(SongPKRecordActivity.class, shadowOf(stageScreen).getNextStartedActivity()).setup().get();
        // the take starts by itself; it records from the video's first frame
        KaraokeTestSupport.firstFrame(files.get("mainDisplay"));
        File takes = new File(app.getExternalFilesDir(null), "record_audio");
        KaraokeTestSupport.await("the mic is heard", () -> takes.listFiles() != null && takes.listFiles().length > 0 && takes.listFiles()[0].length() > 3200);
        assertTrue(activity.findViewById(R.id.ll_record_finish).isEnabled());
        activity.findViewById(R.id.ll_record_finish).performClick();
        KaraokeTestSupport.await("finish early?", () -> KaraokeTestSupport.dialogView(activity, R.id.tv_confirm_switch) != null);
        KaraokeTestSupport.dialogView(activity, R.id.tv_confirm_switch).performClick();
        KaraokeTestSupport.await("preview", () -> KaraokeTestSupport.dialogView(activity, R.id.tv_preview_generate) != null);
        KaraokeTestSupport.dialogView(activity, R.id.tv_preview_generate).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalviRaCombineActivity.class.getName(), next.getComponent().getClassName());
        RalviRaPreviewMedia media = (RalviRaPreviewMedia) next.getBundleExtra("activity_extra").getSerializable("activity_extra_params_key");
        assertTrue(media.getUserWorkDetail().getUserWorkId() > 0);
        assertTrue(new File(media.getPreviewVideoPath()).length() > 0);
        assertTrue(new File(media.getPreviewAudioPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
