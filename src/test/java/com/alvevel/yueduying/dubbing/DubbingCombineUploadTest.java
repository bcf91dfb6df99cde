package com.alvevel.yueduying.dubbing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.alvevel.yueduying.dubbing.viewmodel.DubbingDetailViewModel;
import com.alvevel.yueduying.lecture.PhonicsLectureDetailActivity;
import com.alvevel.yueduying.lecture.RalviRaWorkDetailActivity;
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.UserWorkDetail;
import com.saas.phonics.leap.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The combine screen, as the preview dialog opens it: picture and dubbed sound are muxed, the work
 * (cover, then video) is uploaded and finished at the backend; the lecture's "my dubbing" then
 * opens it playing. Robolectric has no real codecs: the
 * two inputs' tracks are given to its MediaExtractor and the output's length to its
 * MediaMetadataRetriever; its MediaMuxer writes the samples.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DubbingCombineUploadTest {

    /** started before the app, which reads the backend host when it starts */
    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void theCombinedWorkUploadsAndIsFinished() throws Exception {
        DubbingTestSupport.signIn();
        SongStageDetail stage = new SongStageDetail();
        stage.setId(601);
        stage.setModuleId(1005);
        stage.setName("Apple dubbing");
        // the work starts as the dubbing screen starts it
        DubbingDetailViewModel dubbing = new DubbingDetailViewModel(RuntimeEnvironment.getApplication());
        dubbing.loadWorkDetail(stage);
        DubbingTestSupport.await("work started", () -> dubbing.getWorkDetail().getValue() != null);
        UserWorkDetail work = dubbing.getWorkDetail().getValue();

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "stage.mp4");
        File sound = new File(dir, "dubbed.m4a");
        byte[] samples = new byte[4096];
        Files.write(video.toPath(), samples);
        Files.write(sound.toPath(), samples);
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 320, 240);
        picture.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), picture, samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), samples);
        RalviRaPreviewMedia media = new RalviRaPreviewMedia(video.getPath(), sound.getPath(), sound.getPath(), video.getPath(), "", false,
                stage, null, work, false, 0L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingRecordCombineActivity.class);
        android.os.Bundle extra = new android.os.Bundle();
        extra.putSerializable("activity_extra_params_key", media);
        intent.putExtra("activity_extra", extra);
        ActivityController<DubbingRecordCombineActivity> controller = Robolectric.buildActivity(DubbingRecordCombineActivity.class, intent).create();
        // the muxed file is there once the screen has made it; its length is read after the uploads
        File[] out = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "record_video").listFiles();
        assertEquals(1, out.length);
        ShadowMediaMetadataRetriever.addMetadata(out[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        DubbingRecordCombineActivity activity = controller.start().resume().visible().get();
        DubbingTestSupport.await("finished", () -> activity.findViewById(R.id.include_dubbing_combine_success).getVisibility() == View.VISIBLE);

        // lecture 106's page shows "my dubbing" (its m_type 11 module's latest work), which opens the work playing
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        android.os.Bundle lectureExtra = new android.os.Bundle();
        lectureExtra.putLong("lecture_id_key", 106L);
        PhonicsLectureDetailActivity lecture = Robolectric.buildActivity(PhonicsLectureDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", lectureExtra)).setup().get();
        View myDubbing = lecture.findViewById(R.id.ll_dubbing_work);
        DubbingTestSupport.await("my dubbing", () -> myDubbing.getVisibility() == View.VISIBLE);
        myDubbing.performClick();
        Intent detail = shadowOf(lecture).getNextStartedActivity();
        assertEquals(1005L, detail.getBundleExtra("activity_extra").getLong("lecture_module_id_key"));
        Robolectric.buildActivity(RalviRaWorkDetailActivity.class, detail).setup();
        String files = "https://" + com.saas.phonics.leap.net.LocalBackend.start().host() + "/klian/files/";
        DubbingTestSupport.await("the work's video plays", () -> players.stream().anyMatch(p -> p.getDataSource() != null
                && ((String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).startsWith(files)));
    }
}
