/*
 * A process-wide singleton that wraps one VoicePlayer for lecture audio and registers itself as
 * that player's listener. It forwards progress and status to optional UI callbacks and reports
 * study seconds for the current lecture module to LectureApi. On completion it hands the loop mode
 * and the repeat and play counts to a LoopModeListener. play loads the media's URL, or when the
 * URL is empty it advances the shared playlist event and posts it on EventBus. The playback rate
 * is stored in prefs, loaded when the instance is created and reapplied each time the player is
 * prepared.
 */
package mrd.player;

import android.widget.SeekBar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.widget.ProgressCallback;
import com.alvevel.base.widget.VoicePlayer;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.mrd.model.LoopMode;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;

import analytics.AnalyticsReporter;

import app.util4.AppContext2;

import app.webview3.PlayerState;

import media.player.MediaPlayer2;


import app.lecture.LectureApi;

import events.PlaybackStateEvent;

import app.update.Prefs;

public final class MrdMediaPlayer implements MediaPlayer2.OnCompletionListener, MediaPlayer2.OnPreparedListener, VoicePlayer.ProgressListener, VoicePlayer.StatusListener,
                                             MediaPlayer2.OnInfoListener {

    public static final Companion                  Companion      = new Companion(null);
    /**
     * Paired by index with SPEED_LABELS, six entries each.
     */
    public static final float[]                    SPEED_VALUES   = {
            0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f
    };
    public static final String[]                   SPEED_LABELS   = {
            "0.5X", "0.75X", "1.0X", "1.25X", "1.5X", "2.0X"
    };
    public static final String[]                   TIMER_LABELS_FULL = {
            "不开启", "播完当前", "播完2本", "播完3本", "播完5本", "播完10本", "3小时", "90分钟", "60分钟", "30分钟", "15分钟"
    };
    public static final String[]                   TIMER_LABELS_SHORT= {
            "不开启", "播完当前", "3小时", "90分钟", "60分钟", "30分钟", "15分钟"
    };
    /**
     * Paired by index with TIMER_LABELS_FULL, 11 entries each. Indexes 1 to 5 are item counts, and
     * the last five are seconds, e.g. 180 * 60 = 10800 for three hours.
     */
    public static final long[]                     TIMER_DELAYS = {
            0, 1, 2, 3, 5, 10, 180 * 60, 90 * 60, 60 * 60, 30 * 60, 15 * 60
    };
    private static final String                    PREF_AUDIO_RATE = "mrd_audio_rate_key";
    private static volatile MrdMediaPlayer         instance;
    private final        String                    TAG            = "MrdMediaPlayHelper";
    private final        VoicePlayer               player;
    private              LoopMode                  loopMode       = LoopMode.LOOP_ALL;       // 循环模式
    private              MrdLectureMedia           currentMedia;                             // 当前播放音频内容
    private MrdMediaPlayer.LoopModeListener loopModeListener;
    /**
     * Media position in ms at the last 5-second report. onProgress measures the gap against it,
     * and a seek or the end of playback resets it.
     */
    private long                     positionMs;
    /**
     * Player position in seconds at the last report, used by onCompletion to report only the
     * remaining tail.
     */
    private int                      savedPosition;
    private ProgressCallback         progressListener;
    private PlaybackStateEvent       playlist;
    private VoicePlayer.StatusListener    callback;
    private String                   lastPlayUrl;
    /**
     * Counts how many loads in a row used the same URL as lastPlayUrl. It starts at 0 for a new
     * URL.
     */
    private int                      repeatCount;
    /**
     * Set to 1 in the constructor and replaced only by setPlayCount.
     */
    private int                      playCount;

    private float playbackRate = 1.0f;

    /**
     * Records the current position as the new baseline, then reports i seconds of study for the
     * current module. With no current media it only updates the baseline.
     */
    private void reportProgress(int i) {
        this.savedPosition = this.player.getPositionSeconds();
        MrdLectureMedia mrdLectureMedia = this.currentMedia;
        if (mrdLectureMedia != null) {
            LectureApi lectureApi = LectureApi.INSTANCE;
            Intrinsics.checkNotNull(mrdLectureMedia);
            lectureApi.reportModuleStudy(mrdLectureMedia.getLectureModuleId(), i, null, 4, null);
        }
    }

    private void startPlayback(String str) {
        // Loading the same URL again increments repeatCount, and a different URL resets it to 0
        // and becomes the new lastPlayUrl.
        if (Intrinsics.areEqual(str, this.lastPlayUrl)) {
            this.repeatCount++;
        } else {
            this.lastPlayUrl = str;
            this.repeatCount = 0;
        }
        // Listeners are re-registered on every load, before load is called, so callbacks for the
        // new source reach this object.
        this.player.setErrorListener(this);
        this.player.setProgressListener(this);
        this.player.setCompletionListener(this);
        this.player.setStatusListener(this);
        this.player.setErrorCallback(this);
        this.player.load(AppContext2.get(), str);
    }

    public final void onSeekBarChanged(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Seconds played since the last report, rounded up: at a position of 12 s with positionMs
        // 5000, ceil(12 - 5.0) = 7. positionMs itself is not updated here.
        int seconds = (int) Math.ceil(this.player.getPositionSeconds() - (((double) this.positionMs) / 1000));
        reportProgress(seconds);
    }

    public final void reset() {
        this.positionMs = 0;
        this.player.stop();
    }

    @Override
    public void onStatusChanged(PlayerState playerState, boolean z) {
        VoicePlayer.StatusListener statusListener = this.callback;
        if (statusListener != null) {
            statusListener.onStatusChanged(playerState, z);
        }
    }

    @Override
    public void onProgress(long j, long j2) {
        // Reports once the position moves 5000 ms times the rate from the baseline, e.g. 7500 ms
        // at rate 1.5. Math.abs lets a backward jump trigger it too. The report always says 5,
        // whatever the gap was.
        if (Math.abs(j - this.positionMs) >= 5 * this.playbackRate * 1000) {
            this.positionMs = j;
            reportProgress(5);
        }
        ProgressCallback progressCallback = this.progressListener;
        if (progressCallback != null) {
            progressCallback.onProgress(j, j2);
        }
    }

    /**
     * After this, the next load of any URL counts as new, including a repeat of the last one.
     */
    public final void resetPlayState() {
        this.repeatCount = 0;
        this.lastPlayUrl = null;
    }

    /** True from play until pause or stop, while loading and buffering too. */
    public final boolean isPlaying() {
        PlayerState state = this.player.getState();
        return state == PlayerState.kPlaying || state == PlayerState.kPreparing;
    }

    /** Whether audio is really playing now (not loading, not paused). */
    public final boolean isActuallyPlaying() {
        return this.player.isPlaying();
    }

    /** The shared instance, for callers that reach it without the Companion. */
    public static MrdMediaPlayer getInstance() {
        return Companion.getInstance();
    }

    public final MrdLectureMedia getCurrentMedia() {
        return this.currentMedia;
    }

    public final void setCurrentMedia(MrdLectureMedia mrdLectureMedia) {
        this.currentMedia = mrdLectureMedia;
    }

    /**
     * Returns an empty string when there is no current media, no resource or no name, never null.
     */
    public final String getResourceName() {
        String name;
        MrdLectureMedia mrdLectureMedia = this.currentMedia;
        String str = "";
        if (mrdLectureMedia != null) {
            MainBookList.OriginalResource resource = mrdLectureMedia.getResource();
            if (!(resource == null || (name = resource.getName()) == null)) {
                str = name;
            }
        }
        return str;
    }

    public final boolean isCurrentLecture(Long lectureId) {
        MrdLectureMedia mrdLectureMedia = this.currentMedia;
        // A null lectureId matches only when there is no current media, since both sides are then
        // null.
        return Intrinsics.areEqual(lectureId, mrdLectureMedia != null ? Long.valueOf(mrdLectureMedia.getLectureModuleId()) : null);
    }

    public final void loadPlaybackRate() {
        // -1 means no rate is stored, and it falls back to normal speed 1.0.
        float f = Prefs.getFloatDefaultMinusOne(PREF_AUDIO_RATE);
        if (f == -1.0f) {
            f = 1.0f;
        }
        this.playbackRate = f;
    }

    public final void pausePlayback() {
        this.player.pause();
    }

    // Playback finished
    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer) {
        this.positionMs = 0;
        // Reports the tail from the last report to the end: a duration of 120 s with savedPosition
        // 115 gives ceil(5.0) = 5.
        reportProgress((int) Math.ceil(((double) this.player.getDurationSeconds()) - ((double) this.savedPosition)));
        // Both baselines are cleared before the listener runs, so whatever it plays next starts
        // reporting from zero.
        this.savedPosition = 0;
        LoopModeListener loopModeListener2 = this.loopModeListener;
        if (loopModeListener2 != null) {
            loopModeListener2.onLoopChanged(this.loopMode, this.repeatCount, this.playCount);
        }
    }

    public final void play(MrdLectureMedia mrdLectureMedia) {
        // A null media is only logged to analytics, and the current media and player are left as
        // they were.
        if (mrdLectureMedia == null) {
            AnalyticsReporter.reportTaggedEvent(AppContext2.getAppContext(), this.TAG, "play  lecture :  is null");
            return;
        }
        this.currentMedia = mrdLectureMedia;
        String playUrl = mrdLectureMedia.getPlayUrl();
        // getPlayUrl must not return null here, because length is called on it directly.
        if (playUrl.length() > 0) {
            startPlayback(playUrl);
            return;
        }
        // No play url: ask the playlist to move on to the next item
        PlaybackStateEvent playbackStateEvent = this.playlist;
        if (playbackStateEvent != null) {
            int position = playbackStateEvent.getCurrentPosition();
            // Moves on only when the current item is not the last one, so at the end of the list
            // nothing happens. The same event object is changed in place and then posted.
            if (position < playbackStateEvent.getCount() - 1) {
                playbackStateEvent.setLastPosition(position);
                playbackStateEvent.setCurrentPosition(position + 1);
                playbackStateEvent.setAutoPlay(true);
                playbackStateEvent.setFromUser(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(playbackStateEvent);
            }
        }
    }

    public final void seekToPercent(int i) {
        try {
            // Percent to ms: with a duration of 200000 ms and i = 25 the target is 50000. Storing
            // it as positionMs keeps the seek from triggering an immediate 5-second report.
            // Playback then starts even if it was paused.
            int durationMs = (int) (this.player.getDurationMs() * (long) i / 100.0f);
            this.positionMs = (long) durationMs;
            this.player.seekTo(durationMs);
            this.player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resume() {
        this.player.play();
    }

    public final void setPlayCount(int i) {
        // A new play count also restarts the repeat count.
        this.repeatCount = 0;
        this.playCount = i;
    }

    // Playback error
    @Override
    public boolean onInfo(MediaPlayer2 mediaPlayer, int i, int i2) {
        // Logs what and extra as a tagged analytics event and returns true, so the player treats
        // the info as handled.
        AnalyticsReporter.reportTaggedEvent(AppContext2.getAppContext(), this.TAG, "onError   what :  is " + i + " extra is : " + i2);
        return true;
    }

    // Player prepared
    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer) {
        // Reapplies the stored rate to the newly prepared source.
        setPlaybackRate(this.playbackRate);
    }

    public final void setPlaylist(PlaybackStateEvent playbackStateEvent) {
        this.playlist = playbackStateEvent;
    }

    /**
     * Used only by Companion.getInstance, and it delegates to the private constructor.
     */
    public MrdMediaPlayer(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Listeners are registered once here, and startPlayback registers them again on each load.
     */
    private MrdMediaPlayer() {
        this.player = new VoicePlayer();
        this.playCount = 1;
        this.player.setErrorListener(this);
        this.player.setProgressListener(this);
        this.player.setCompletionListener(this);
        this.player.setStatusListener(this);
        this.player.setErrorCallback(this);
    }

    public final void setLoopModeListener(LoopModeListener loopModeListener) {
        this.loopModeListener = loopModeListener;
    }

    public final void setLoopMode(LoopMode loopMode) {
        Intrinsics.checkNotNullParameter(loopMode, "loopMode");
        this.loopMode = loopMode;
    }

    public final void setProgressListener(ProgressCallback progressCallback) {
        this.progressListener = progressCallback;
    }

    /**
     * The field and the preference are updated even when there is no underlying player yet, so the
     * value is applied later in onPrepared. Exceptions are printed and swallowed.
     */
    public final void setPlaybackRate(float f) {
        try {
            this.playbackRate = f;
            if (this.player.getPlayer() != null) {
                this.player.setVolume(f);
            }
            Prefs.putFloat2(PREF_AUDIO_RATE, this.playbackRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setCallback(VoicePlayer.StatusListener statusListener) {
        this.callback = statusListener;
    }

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Double-checked locking on the companion. The rate is loaded before the instance is
         * published, so callers never see the default rate.
         */
        public final MrdMediaPlayer getInstance() {
            MrdMediaPlayer mrdMediaPlayer = MrdMediaPlayer.instance;
            if (mrdMediaPlayer != null) {
                return mrdMediaPlayer;
            }
            MrdMediaPlayer created;
            synchronized (this) {
                created = MrdMediaPlayer.instance;
                if (created == null) {
                    created = new MrdMediaPlayer((DefaultConstructorMarker) null);
                    created.loadPlaybackRate();
                    MrdMediaPlayer.instance = created;
                }
            }
            return created;
        }
    }

    /**
     * Receives the loop mode, then repeatCount, then playCount.
     */
    public interface LoopModeListener {
        void onLoopChanged(LoopMode loopMode, int i, int i2);
    }
}
