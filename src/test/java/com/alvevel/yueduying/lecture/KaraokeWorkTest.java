package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.viewmodel.RecordMediaViewModel;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import app.lecture.LectureApi;

/** The work: a finished karaoke work opens from "my works" and its video plays. */
@RunWith(RobolectricTestRunner.class)
public class KaraokeWorkTest {

    @BeforeClass
    public static void startBackend() {
        com.saas.phonics.leap.net.LocalBackend.start();
    }

    @Test
    public void aFinishedWorkPlays() throws Exception {
        Store store = com.saas.phonics.leap.net.LocalBackend.start().store();
        KaraokeTestSupport.signIn();
        SongStageDetail stage = new SongStageDetail();
        stage.setId(501);
        stage.setModuleId(1004);
        RecordMediaViewModel works = new RecordMediaViewModel();
        works.loadUserWork(stage);
        KaraokeTestSupport.await("work started", () -> works.getUserWorkMutable().getValue() != null);
        long workId = works.getUserWorkMutable().getValue().getUserWorkId();
        String video = store.putFile(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4").id;
        boolean[] finished = new boolean[1];
        LectureApi.INSTANCE.finishUserWork(workId, 1004, store.putFile(new byte[]{1}, "image/jpeg").id, video, 3,
                new HttpCallback.SimpleHttpCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        finished[0] = true;
                    }
                });
        KaraokeTestSupport.await("work finished", () -> finished[0]);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity combine = Robolectric.setupActivity(Activity.class);
        RalviRaWorkDetailActivity.Companion.startWithVideo(combine, workId, null);
        RalviRaWorkDetailActivity activity = Robolectric.buildActivity(RalviRaWorkDetailActivity.class, shadowOf(combine).getNextStartedActivity()).setup().get();
        KaraokeTestSupport.await("the work's video plays", () -> players.stream().anyMatch(p -> p.getDataSource() != null
                && ((String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).endsWith("/files/" + video)));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_song_work_like_count)).getText().toString());
    }
}
