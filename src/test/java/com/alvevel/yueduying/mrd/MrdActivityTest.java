package com.alvevel.yueduying.mrd;

import static com.alvevel.yueduying.mrd.MrdTestSupport.await;
import static com.alvevel.yueduying.mrd.MrdTestSupport.click;
import static com.alvevel.yueduying.mrd.MrdTestSupport.count;
import static com.alvevel.yueduying.mrd.MrdTestSupport.list;
import static com.alvevel.yueduying.mrd.MrdTestSupport.page;
import static com.alvevel.yueduying.mrd.MrdTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.home.PhonicsLeapMainActivity;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.alvevel.yueduying.service.MediaNotificationService;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.net.LocalBackend;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.playlist.CourseLectureFragment;
import app.resids.ViewIds;
import app.playlist.PlayListFragment;
import app.playlist.RecentPlayFragment;
import lecture.EditableLectureAdapter;
import mb.MediaCacheManager;
import mrd.player.MrdMediaPlayer;

/**
 * Passive listening against the backend replacement: course 1's lectures 101 (3 tracks, 5101..),
 * 102 (2 tracks) and 103 (1 + 100 rhymes) come from ear-training.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MrdActivityTest {
    private BackendServer server;
    private ActivityController<MrdActivity> controller;
    private MrdActivity mrd;

    /** before the first test's Application reads the host setting */
    @BeforeClass
    public static void startBackend() {
        LocalBackend.start();
    }

    @Before
    public void open() {
        server = MrdTestSupport.loggedIn();
        // listened before: lecture 103's 101 tracks, more than one page of recent plays
        for (long id : server.routes().earTraining.trackIds(103)) {
            server.routes().earTraining.markListened(MrdTestSupport.account.uid, id);
        }
        // every track plays for a minute: none ends or fails by itself while a test waits
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the player is process-wide: an earlier test's track must not stand for this test's
        MrdMediaPlayer.getInstance().reset();
        MrdMediaPlayer.getInstance().resetPlayState();
        MrdMediaPlayer.getInstance().setCurrentMedia(null);
        // so is the kept play list (the preferences stay those of the first test's app)
        MediaCacheManager.clearAll();
        controller = Robolectric.buildActivity(MrdActivity.class).setup();
        mrd = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private long current() {
        MrdLectureMedia media = MrdMediaPlayer.getInstance().getCurrentMedia();
        return media == null ? 0 : media.getLectureModuleId();
    }

    private RecyclerView playList() {
        PlayListFragment f = page(mrd, PlayListFragment.class);
        return f == null ? null : list(f.requireView());
    }

    /** My courses: course 1's lectures with tracks; the first one's "play" fills the play list. */
    private void playLecture101() {
        await("course lectures", () -> {
            CourseLectureFragment f = page(mrd, CourseLectureFragment.class);
            return f != null && count(list(f.requireView())) == 3;
        });
        RecyclerView lectures = list(page(mrd, CourseLectureFragment.class).requireView());
        row(lectures, 0).findViewById(R.id.iv_group_play).performClick();
        await("the lecture's tracks in the play list", () -> count(playList()) == 3 && current() == 5101);
    }

    @Test
    public void opensWithTheBackendsContentAndPlays() {
        playLecture101();
        assertEquals("Apple song", ((TextView) mrd.findViewById(R.id.tvPlayName)).getText().toString());
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        assertEquals(5101, current());
    }

    @Test
    public void movesOnByTheLoopMode() {
        playLecture101();
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        // in order: the end of a track plays the next one and reports it listened
        MrdMediaPlayer.getInstance().onCompletion(null);
        await("the next track", () -> current() == 5102);
        assertEquals("A is for apple", ((TextView) mrd.findViewById(R.id.tvPlayName)).getText().toString());
        await("the listened report", () -> server.routes().earTraining.recentIds(MrdTestSupport.account.uid).contains(5101L));
        // single loop: the same track again
        click(mrd.findViewById(R.id.ll_one_play));
        MrdMediaPlayer.getInstance().onCompletion(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5102, current());
    }

    @Test
    public void aLoopCountRepeatsTheTrack() {
        playLecture101();
        click(mrd.findViewById(R.id.ivPlayBtn));
        // loop count dialog: set, 2 -> 3, confirm
        click(mrd.findViewById(R.id.ll_set_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(ViewIds.set_button));
        click(dialog.findViewById(ViewIds.btn_plus));
        assertEquals("3", ((TextView) dialog.findViewById(ViewIds.tv_count)).getText().toString());
        click(dialog.findViewById(ViewIds.tv_confirm_change));
        MrdMediaPlayer.getInstance().onCompletion(null);
        MrdMediaPlayer.getInstance().onCompletion(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5101, current());
        MrdMediaPlayer.getInstance().onCompletion(null);
        await("the next track after three passes", () -> current() == 5102);
    }

    @Test
    public void theTimerStopsAfterTheCurrentTrackOnlyOnce() {
        playLecture101();
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        // in order, with the timer "stop after the current track": the end of the track stops
        click(mrd.findViewById(R.id.ll_loop_play));
        click(mrd.findViewById(R.id.bgTimeMode));
        click(row(mrd.findViewById(R.id.timeRecycler), 1));
        MrdMediaPlayer.getInstance().onCompletion(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(MrdMediaPlayer.getInstance().isPlaying());
        // played again, the list moves on at the end of the track
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        MrdMediaPlayer.getInstance().onCompletion(null);
        await("the next track", () -> current() == 5102 && MrdMediaPlayer.getInstance().isPlaying());
    }

    @Test
    public void thePlayListDeletesSortsAndClears() {
        playLecture101();
        RecyclerView list = playList();
        EditableLectureAdapter adapter = (EditableLectureAdapter) list.getAdapter();
        row(list, 2).findViewById(R.id.iv_delete_item).performClick();
        assertEquals(2, adapter.getItemCount());
        adapter.moveItem(0, 1);
        adapter.endDrag();
        await("the sorted list kept", () -> {
            List<MrdLectureMedia> kept = MediaCacheManager.getAll();
            return kept.size() == 2 && kept.get(0).getLectureModuleId() == 5102;
        });
        // a track of lecture 102, opened in "my courses", added to the play list: it goes in and plays
        CourseLectureFragment course = page(mrd, CourseLectureFragment.class);
        row(list(course.requireView()), 1).performClick();
        await("lecture 102's tracks", () -> count(list(course.requireView())) == 2);
        row(list(course.requireView()), 1).findViewById(R.id.iv_add_to_play_list).performClick();
        await("the added track playing", () -> adapter.getItemCount() == 3 && current() == 5202);
        page(mrd, PlayListFragment.class).requireView().findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_confirm_delete).performClick();
        assertEquals(0, adapter.getItemCount());
        await("the kept list cleared", () -> MediaCacheManager.getAll().isEmpty());
    }

    @Test
    public void recentPlaysComeInPages() {
        int total = server.routes().earTraining.recentIds(MrdTestSupport.account.uid).size();
        await("the first page", () -> {
            RecentPlayFragment f = page(mrd, RecentPlayFragment.class);
            return f != null && count(list(f.requireView())) == 99;
        });
        RecentPlayFragment recent = page(mrd, RecentPlayFragment.class);
        SmartRefreshLayout refresh = MrdTestSupport.find(recent.requireView(), SmartRefreshLayout.class);
        recent.onLoadMore(refresh);
        await("the second page", () -> count(list(recent.requireView())) == total);
    }

    @Test
    public void leavingWhilePlayingStartsTheNotificationService() {
        playLecture101();
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        // the app's session pauses as the screen goes to the background
        controller.pause().stop();
        Intent started = shadowOf(mrd).getNextStartedService();
        assertNotNull(started);
        assertEquals(new ComponentName(mrd, MediaNotificationService.class), started.getComponent());
        assertTrue(started.getBundleExtra("activity_extra").getSerializable("activity_extra_params_key").toString().contains("Apple song"));
        // the service keeps the player going behind its notification, whose button pauses it
        MediaNotificationService service = Robolectric.buildService(MediaNotificationService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(MrdMediaPlayer.getInstance().isPlaying());
        // the list moves on in the background: the notification names the next track
        MrdMediaPlayer.getInstance().onCompletion(null);
        await("the next track", () -> current() == 5102);
        assertEquals("A is for apple", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        service.onStartCommand(new Intent(service, MediaNotificationService.class).setAction(MediaNotificationService.ACTION_TOGGLE), 0, 2);
        assertFalse(MrdMediaPlayer.getInstance().isPlaying());
    }

    @Test
    public void openingAnotherScreenKeepsPlaybackInTheApp() {
        playLecture101();
        click(mrd.findViewById(R.id.ivPlayBtn));
        await("playback", () -> MrdMediaPlayer.getInstance().isPlaying());
        // another screen of the app comes up over the player: the app stays in the foreground
        controller.pause();
        ActivityController<PhonicsLeapMainActivity> other = Robolectric.buildActivity(PhonicsLeapMainActivity.class).setup();
        controller.stop();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(mrd).getNextStartedService());
        assertTrue(MrdMediaPlayer.getInstance().isPlaying());
        other.pause().stop().destroy();
    }
}
