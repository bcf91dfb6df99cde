package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.saas.phonics.leap.R;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From lecture 105's karaoke module: pick a partner, its four files download, the recording opens. */
@RunWith(RobolectricTestRunner.class)
public class SongStageDetailActivityTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void aPartnersFilesDownloadAndTheRecordingOpens() throws Exception {
        KaraokeTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // lecture 105's karaoke module (1051)
        Intent intent = KaraokeTestSupport.openFirstModule(105L);
        assertEquals(SongStageDetailActivity.class.getName(), intent.getComponent().getClassName());
        SongStageDetailActivity activity = Robolectric.buildActivity(SongStageDetailActivity.class, intent).setup().get();
        KaraokeTestSupport.await("partners", () -> activity.findViewById(R.id.clManPartner).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.clManPartner).performClick();
        activity.findViewById(R.id.tvStartSing).performClick();
        Intent[] started = new Intent[1];
        KaraokeTestSupport.await("record page", () -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(SongPKRecordActivity.class.getName(), started[0].getComponent().getClassName());
        Map files = (Map) started[0].getBundleExtra("activity_extra").getSerializable("extra_resource_map");
        assertNotNull(files);
        for (String key : new String[]{"mainDisplay", "leadVocal", "accompaniment", "captions"}) {
            assertTrue(key, new File((String) files.get(key)).length() > 0);
        }
    }

    @Test
    public void turningTheScreenWhileTheFilesDownloadStillOpensTheRecording() throws Exception {
        KaraokeTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SongStageDetailActivity> controller =
                Robolectric.buildActivity(SongStageDetailActivity.class, KaraokeTestSupport.openFirstModule(105L)).setup();
        SongStageDetailActivity first = controller.get();
        KaraokeTestSupport.await("partners", () -> first.findViewById(R.id.clManPartner).getVisibility() == android.view.View.VISIBLE);
        first.findViewById(R.id.clManPartner).performClick();
        first.findViewById(R.id.tvStartSing).performClick();
        SongStageDetailActivity turned = controller.recreate().get();
        KaraokeTestSupport.await("record page", () -> shadowOf(turned).peekNextStartedActivity() != null);
        assertEquals(SongPKRecordActivity.class.getName(), shadowOf(turned).peekNextStartedActivity().getComponent().getClassName());
    }
}
