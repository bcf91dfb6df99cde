package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.MediaInfo;
import com.alvevel.yueduying.lecture.model.RecordSongUserWork;
import com.alvevel.yueduying.lecture.model.UserWorkDetail;
import com.alvevel.yueduying.lecture.viewmodel.RalviRaCombineViewModel;
import com.alvevel.yueduying.lecture.viewmodel.RalviRaWorkDetailViewModel;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.lecture.LectureApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The combined take is reported as the work (finish), and the work detail then loads it. */
@RunWith(RobolectricTestRunner.class)
public class RalviRaCombineAndWorkTest {

    @Test
    public void theFinishedWorkIsWhatTheDetailShows() throws Exception {
        KaraokeTestSupport.signIn();
        Store store = LocalBackend.start().store();
        UserWorkDetail[] started = new UserWorkDetail[1];
        LectureApi.INSTANCE.startKtvWorkSingle(501, 1004, "Apple song", new HttpCallback.SimpleHttpCallback<UserWorkDetail>() {
            @Override
            public void onResponse(UserWorkDetail data) {
                started[0] = data;
            }
        });
        KaraokeTestSupport.await("work started", () -> started[0] != null);

        // the combined file as uploaded: the video and its cover are on the server
        File combined = new File(RuntimeEnvironment.getApplication().getCacheDir(), "combined.mp4");
        Files.write(combined.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(combined.getAbsolutePath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        String videoUri = store.putFile(new byte[2048], "video/mp4").id;
        String coverUri = store.putFile(new byte[64], "image/jpeg").id;
        MediaInfo uploaded = new MediaInfo(combined.getAbsolutePath(), videoUri, coverUri, "", 4, "");

        RalviRaCombineViewModel combine = new RalviRaCombineViewModel(RuntimeEnvironment.getApplication());
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> combine.uploadWork(1004, started[0], uploaded, combined.getAbsolutePath(), cont));
        assertTrue(String.valueOf(result), !(result instanceof kotlin.Result.Failure));

        RalviRaWorkDetailViewModel detail = new RalviRaWorkDetailViewModel(RuntimeEnvironment.getApplication());
        detail.loadUserWork(started[0].getUserWorkId());
        KaraokeTestSupport.await("work", () -> detail.getUserWork().getValue() != null);
        RecordSongUserWork work = detail.getUserWork().getValue();
        assertEquals(started[0].getUserWorkId(), work.getId());
        assertNotNull(work.getWork().getVideo().getUrl());
    }
}
