package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.viewmodel.RecordMediaViewModel;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.Store;

import java.time.Duration;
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

/**
 * The work: a finished karaoke work of lecture 105 shows on the lecture's page and as sung in the
 * karaoke list, whose work button opens it, and its video plays.
 */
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
        stage.setModuleId(1051);
        RecordMediaViewModel works = new RecordMediaViewModel();
        works.loadUserWork(stage);
        KaraokeTestSupport.await("work started", () -> works.getUserWorkMutable().getValue() != null);
        long workId = works.getUserWorkMutable().getValue().getUserWorkId();
        String video = store.putFile(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4").id;
        boolean[] finished = new boolean[1];
        LectureApi.INSTANCE.finishUserWork(workId, 1051, store.putFile(new byte[]{1}, "image/jpeg").id, video, 3,
                new HttpCallback.SimpleHttpCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        finished[0] = true;
                    }
                });
        KaraokeTestSupport.await("work finished", () -> finished[0]);

        PhonicsLectureDetailActivity lecture = KaraokeTestSupport.lecturePage(105L);
        KaraokeTestSupport.await("the lecture's karaoke work", () -> lecture.findViewById(R.id.ll_interact_work).getVisibility() == View.VISIBLE);

        SongPKListActivity list = Robolectric.buildActivity(SongPKListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        KaraokeTestSupport.await("the sung card", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1
                && cards.findViewHolderForAdapterPosition(0) != null);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(list.getString(R.string.sing_song_pk_status_singed), ((TextView) card.findViewById(R.id.tvStatus)).getText().toString());
        View workButton = card.findViewById(R.id.tvWorkAction);
        assertEquals(View.VISIBLE, workButton.getVisibility());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the button takes taps half a second apart, counted from the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        workButton.performClick();
        RalviRaWorkDetailActivity activity = Robolectric.buildActivity(RalviRaWorkDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        KaraokeTestSupport.await("the work's video plays", () -> players.stream().anyMatch(p -> p.getDataSource() != null
                && ((String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).endsWith("/files/" + video)));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_song_work_like_count)).getText().toString());
    }
}
