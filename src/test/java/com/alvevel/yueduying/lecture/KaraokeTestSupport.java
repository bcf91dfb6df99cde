package com.alvevel.yueduying.lecture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.saas.phonics.leap.R;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.account.AccountImpl;
import app.base.AppHelper;

/** The backend with a signed-in user, and waiting on the main looper for the app's answers. */
final class KaraokeTestSupport {
    private KaraokeTestSupport() {
    }

    /** a new user, signed in on the app side */
    static Store.Account signIn() {
        BackendServer server = LocalBackend.start();
        Store store = server.store();
        Store.Account account = store.createAccount("86", "139" + (10000000 + (System.nanoTime() % 80000000)));
        String token = store.openSession(account);
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", token);
        return account;
    }

    /** the partner's four files as the stage downloads them (mainDisplay, leadVocal, accompaniment, captions), known to the media layer */
    static HashMap<String, String> stageFiles(File dir) throws IOException {
        byte[] pcm = new byte[32000];
        HashMap<String, String> files = new HashMap<>();
        String[][] names = {{"mainDisplay", "video.mp4"}, {"leadVocal", "lead.m4a"}, {"accompaniment", "backing.m4a"}, {"captions", "song.srt"}};
        for (String[] n : names) {
            File f = new File(dir, n[1]);
            Files.write(f.toPath(), n[0].equals("captions") ? "1\n00:00:00,000 --> 00:00:01,000\nApple\n".getBytes() : pcm);
            files.put(n[0], f.getAbsolutePath());
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(files.get("mainDisplay")), MediaFormat.createVideoFormat("video/avc", 320, 240), pcm);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(files.get("accompaniment")), MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), pcm);
        for (String key : new String[]{"mainDisplay", "leadVocal", "accompaniment"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files.get(key)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
        return files;
    }

    private static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();

    /** the player of that file shows its first frame (the device's renderer would) */
    static void firstFrame(String path) throws InterruptedException {
        DataSource source = DataSource.toDataSource(path);
        await("player of " + path, () -> PLAYERS.stream().anyMatch(p -> source.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED));
        PLAYERS.stream().filter(p -> source.equals(p.getDataSource())).reduce((a, b) -> b).get().invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    /** a microphone that hears as fast as time goes (16 kHz mono 16 bit) */
    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (byte) (i * 7);
                }
                return size;
            }
        });
    }

    /** a view of the dialog fragment showing on top of the activity, or null */
    static View dialogView(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** runs the clock on in steps of 100 ms (the network answers meanwhile) until done */
    static void play(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** the lecture's page, as the Learn tab opens it */
    static PhonicsLectureDetailActivity lecturePage(long lectureId) {
        Bundle extra = new Bundle();
        extra.putLong("lecture_id_key", lectureId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonicsLectureDetailActivity.class).putExtra("activity_extra", extra);
        return Robolectric.buildActivity(PhonicsLectureDetailActivity.class, intent).setup().get();
    }

    /** the lecture's page, its first module tapped: the intent that the tap starts */
    static Intent openFirstModule(long lectureId) throws InterruptedException {
        return openModule(lectureId, 0);
    }

    /** the lecture's page, its module at that place tapped: the intent that the tap starts */
    static Intent openModule(long lectureId, int index) throws InterruptedException {
        PhonicsLectureDetailActivity detail = lecturePage(lectureId);
        RecyclerView modules = detail.findViewById(R.id.rv_function_list);
        await("modules", () -> modules.getChildCount() > index);
        modules.getChildAt(index).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    /** whether the backend holds the user's study report of the module at half way or more */
    static boolean reportedHalfWay(long uid, long moduleId) {
        synchronized (LocalBackend.start().store().logs()) {
            for (JsonObject log : new ArrayList<>(LocalBackend.start().store().logs())) {
                if ("study_report".equals(log.get("_kind").getAsString()) && log.get("uid").getAsLong() == uid
                        && log.get("lecture_module_id").getAsLong() == moduleId && log.get("cur_progress").getAsLong() >= 50) {
                    return true;
                }
            }
            return false;
        }
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
