/*
 * Plays one remote audio or video URL through a lazily built ExoPlayer that streams via a shared
 * OkHttp client and a shared on-disk LRU cache, with an optional SubRip subtitle track. load
 * stores the context and URL and calls prepareAndPlay, which builds the player and its listeners
 * once and then reloads the current URL; stop releases the player so the next load builds a new
 * one. Player events drive a PlayerState that is pushed to registered PlayStateListeners and
 * mirrored as EventBus OfflineEvents, while a main-thread Runnable polls the position every 100 ms
 * for the progress listener. On a playback error the URL is swapped for a backup host from a
 * selector and playback resumes from the last recorded position.
 */
package com.alvevel.base.widget;

import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.SubtitleView;

import androidx.media3.datasource.okhttp.OkHttpDataSource;

import cn.cydevex.web.WebBridge;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import analytics.AnalyticsReporter;

import media.player.MediaPlayer2;

import app.analytics.Analytics;

import app.http.ReserveDomainManager;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.host.HostSelectable;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import app.util4.AppContext2;
import app.util3.OfflineEvent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import okhttp3.OkHttpClient;

import androidx.media3.common.text.CueGroup;

import androidx.media3.database.StandaloneDatabaseProvider;

import app.webview3.PlayerState;

import androidx.media3.datasource.DefaultDataSource;

public class VoicePlayer {
    /**
     * Holds WebBridge.PlayStateListener objects, which setState casts back; copy-on-write lets a
     * listener remove itself while setState iterates.
     */
    private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private ExoPlayer player;
    /**
     * Set by pause and cleared by play and prepareAndPlay; while true, the progress runnable does
     * not reschedule itself.
     */
    private boolean paused = false;
    private String url;
    private String subtitleUrl = "";
    /**
     * Last known playback position in ms, refreshed by getPositionMs and so by each progress tick;
     * onPlayerError seeks back to it after switching hosts.
     */
    private long position;
    /**
     * Main-looper handler created together with the player and nulled in stop, so it is non-null
     * whenever player is; pause and play rely on that when they dereference it.
     */
    private Handler handler;
    private StatusListener statusListener;
    private HostSelectable dataSource;
    private final String tag = "";
    private MediaPlayer2.OnInfoListener errorCallback;
    private PowerManager.WakeLock wakeLock;
    private ProgressListener progressListener;
    private MediaPlayer2.OnPreparedListener completionListener;
    private MediaPlayer2.OnCompletionListener errorListener;
    private boolean loading = false;
    /**
     * Starts as kIdle and changes only through setState, so listeners and EventBus see every
     * transition.
     */
    private PlayerState state = PlayerState.kIdle;
    private SubtitleView subtitleView;

    private final int updateIntervalMs = 100;

    /**
     * Progress loop: each tick reports position and duration in ms, then queues the next tick 100
     * ms later unless paused.
     */
    private final Runnable progressRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // getPositionMs also stores into position, so each tick keeps the value that
                    // error recovery resumes from.
                    position = getPositionMs();
                    if (progressListener != null) {
                        progressListener.onProgress(position, getDurationMs());
                    }
                    if (handler != null) {
                        // Removing first keeps at most one pending copy, even when play or a READY
                        // event posts the runnable while a tick is already queued.
                        handler.removeCallbacks(progressRunnable);
                        if (!paused) {
                            handler.postDelayed(progressRunnable, updateIntervalMs);
                        }
                    }
                }
            };

    /**
     * Reports which fallback URL playback switched to, under the exoplayer category.
     */
    private void reportSourceSwitch(String videoPath) {
        Map params = buildVideoParams(videoPath);
        AnalyticsReporter.reportEventWithParams(
                AppContext2.getAppContext(), "exoplayer", "switch_source", params);
    }

    private Map buildVideoParams(String videoPath) {
        Map params = new HashMap();
        params.put("videoPath", videoPath);
        return params;
    }

    private String buildUrlKey() {
        try {
            if (TextUtils.isEmpty(url)) return "";
            String[] parts = url.split("/");
            int length = parts.length;
            String urlKey = parts[length - 3] + parts[length - 2] + parts[length - 1];
            return urlKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Listener that only mirrors subtitles: a new media item clears the old cues, and each cue
     * update is posted through the view so setCues runs on the view's UI thread.
     */
    private final Player.Listener playerListener =
            new Player.Listener() {
                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                    clearSubtitles();
                }

                @Override
                public void onCues(final CueGroup cueGroup) {
                    if (subtitleView != null) {
                        subtitleView.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        subtitleView.setCues(cueGroup.cues);
                                    }
                                });
                    }
                }
            };

    /**
     * Posts a null cue list so the subtitle view goes blank; does nothing while no view is
     * attached.
     */
    private void clearSubtitles() {
        if (subtitleView != null) {
            subtitleView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            subtitleView.setCues(null);
                        }
                    });
        }
    }

    /**
     * Creates the player on the first call after load or stop, then on every call stops current
     * playback and loads url from scratch with its optional subtitle track. The listeners are
     * added only inside the creation branch, so calling this again, as onPlayerError does, reuses
     * them instead of stacking duplicates.
     */
    private void prepareAndPlay() {
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            // Caps the preferred tracks at 800000 bps for video and 128000 bps for audio.
            trackSelector.setParameters(
                    trackSelector
                            .buildUponParameters()
                            .setMaxVideoBitrate(800000)
                            .setMaxAudioBitrate(128000)
                            .setTunnelingEnabled(false)
                            .build()); // 限制码率并关闭隧道模式
            // 自定义 LoadControl，优化缓冲策略
            DefaultLoadControl loadControl =
                    new DefaultLoadControl.Builder()
                            .setPrioritizeTimeOverSizeThresholds(
                                    true) // 优先按时长缓冲（而非按文件大小）
                            .setBufferDurationsMs(
                                    8 * 1000, // 最小缓冲 8 秒
                                    40 * 1000, // 最大缓冲 40 秒
                                    2500, // 起播前缓冲 2.5 秒
                                    5000) // 卡顿后恢复缓冲 5 秒
                            .build();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(1)
                    .setUsage(1)
                    .build();

            // 配置缓存
            OkHttpDataSource.Factory okHttpDataSourceFactory = new OkHttpDataSource.Factory(sPlayerConfig);
            DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(context, okHttpDataSourceFactory);
            // Reads go to the shared cache first and fall back upstream to DefaultDataSource,
            // which handles local URIs itself and sends http(s) requests through the OkHttp
            // client.
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getVoiceCache(context))
                    .setUpstreamDataSourceFactory(defaultDataSourceFactory)
                    .setFlags(2);

            // 配置渲染器，包括字幕渲染器
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context).setEnableDecoderFallback(true);

            // The load error policy's argument is the minimum number of retries for a failing load
            // before it surfaces as onPlayerError.
            player = new ExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheDataSourceFactory)
                            .setLoadErrorHandlingPolicy(
                                    // 弱网重试策略
                                    new DefaultLoadErrorHandlingPolicy(5)
                            ))
                    .setAudioAttributes(audioAttributes, false)
                    .setWakeMode(2)
                    .build();
            // Created here with the player so both share one lifetime; progress ticks therefore
            // run on the main thread.
            handler = new Handler(Looper.getMainLooper());

            setState(PlayerState.kPreparing);
            // Single-element array so the anonymous listener can change the start time; it is
            // first set when the player is built and reset on every loading start.
            final long[] startTime = {System.currentTimeMillis()};
            player.addListener(new Player.Listener() {
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    Player.Listener.super.onIsLoadingChanged(isLoading);
                    if (isLoading) {
                        startTime[0] = System.currentTimeMillis();
                    } else {
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime[0];
                        // The start time resets whenever loading begins, so each load is timed
                        // on its own.
                        if (duration > 3000) {
                            // Example: loading starts at t=10000 and stops at t=14200, giving 4200
                            // ms, so the URL key, buffered percentage, buffered position and a
                            // timecost of 4200 are reported; loads of 3000 ms or less are not
                            // reported.
                            Map parms = new HashMap();
                            parms.put("url", VoicePlayer.this.buildUrlKey());
                            parms.put("percentage", player.getBufferedPercentage());
                            parms.put("position", player.getBufferedPosition());
                            parms.put("timecost", duration);
                            AnalyticsReporter.reportEventWithParams(AppContext2.getAppContext(), "exoplayer", "缓冲播放", parms);
                            startTime[0] = System.currentTimeMillis();
                        }
                    }
                    AnalyticsReporter.reportTaggedEvent(AppContext2.getAppContext(), "exoplayer", "isLoading = " + isLoading + " mStatus = " + state);
                    int playbackState = player.getPlaybackState();
                    // Status is forwarded with the raw loading flag only while in STATE_BUFFERING;
                    // loading changes during READY playback are not forwarded.
                    if (statusListener != null && playbackState == Player.STATE_BUFFERING) {
                        statusListener.onStatusChanged(getState(), isLoading);
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    if (playbackState == Player.STATE_ENDED) {
                        // Playback reached the end: progress ticks stop and errorListener gets
                        // onCompletion with a null argument.
                        handler.removeCallbacks(progressRunnable);
                        if (errorListener != null) {
                            errorListener.onCompletion(null);
                        }
                    } else if (playbackState == Player.STATE_READY) {
                        // READY restarts progress ticks, and only kPreparing is promoted to
                        // kPlaying. A paused player that becomes READY after a seek therefore
                        // stays kPause, and the tick posted here runs once without rescheduling.
                        handler.post(progressRunnable);
                        if (getState() == PlayerState.kPreparing) {
                            setState(PlayerState.kPlaying);
                        }
                        if (completionListener != null) {
                            // completionListener gets onPrepared with a null argument on every
                            // transition to READY, not only the first.
                            completionListener.onPrepared(null);
                        }
                        if (statusListener != null) {
                            statusListener.onStatusChanged(getState(), false);
                        }
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        if (statusListener != null) {
                            statusListener.onStatusChanged(getState(), true);
                        }
                    }
                    AnalyticsReporter.reportTaggedEvent(AppContext2.getAppContext(), "exoplayer", "playbackState = " + playbackState);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    Analytics.reportEvent("exoplayer", "curUri: " + url
                            + " Error Code  : " + error.errorCode
                            + "  ErrorCodeName  : " + error.getErrorCodeName()
                            + "  ErrorMsg  : " + error.getMessage());
                    // errorCallback receives the ExoPlayer error code as both integer arguments.
                    if (errorCallback != null) {
                        errorCallback.onInfo(null, error.errorCode, error.errorCode);
                    }

                    // dataSource is set in load before the first prepareAndPlay, so it exists by
                    // the time an error arrives. When the selector still offers a host, url is
                    // replaced, reported and reloaded; otherwise nothing more is done here.
                    if (dataSource.isAvailable()) {
                        // 切换到备用地址，从当前位置继续播放
                        String path = dataSource.getHost();
                        url = path;
                        reportSourceSwitch(url);
                        prepareAndPlay();
                        // The seek follows prepareAndPlay because setting a new media item resets
                        // the position; seeking earlier would be lost.
                        seekTo((int) position);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // loading follows isPlaying rather than ExoPlayer's loading flag, and the wake
                    // lock is held only while audio is actually playing.
                    loading = isPlaying;
                    if (isPlaying) {
                        acquireWakeLockQuiet();
                    } else {
                        releaseWakeLock();
                    }
                }
            });

            player.addListener(playerListener);
        }
        // Stopping first drops any loads of the previous item before the new one is prepared.
        player.stop();
        setState(PlayerState.kPreparing);
        clearSubtitles();

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(Uri.parse(url));

        // 直接添加字幕配置到 MediaItem
        MediaItem.SubtitleConfiguration subtitleConfig = buildSubtitleConfig();
        if (subtitleConfig != null) {
            mediaItemBuilder.setSubtitleConfigurations(Collections.singletonList(subtitleConfig));
        }

        // setPlayWhenReady starts audio as soon as READY is reached; acquireWakeLock only creates
        // the lock, which onIsPlayingChanged acquires.
        player.setMediaItem(mediaItemBuilder.build());
        player.prepare();
        player.setPlayWhenReady(true);
        paused = false;
        acquireWakeLock();
    }

    /**
     * Replaces wakeLock with a fresh partial wake lock. Reference counting is off, so a single
     * release frees it however many acquire calls came before; a failure is logged and leaves the
     * previous reference in place.
     */
    private void acquireWakeLock() {
        try {
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VoiceExoPlayer:WakeLock");
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Acquires without a timeout and only when the lock is not already held.
     */
    private void acquireWakeLockQuiet() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the state is unchanged, so listeners and EventBus see each transition
     * once. kIdle, kPause and kPlaying map to stop, pause and continue commands; kPreparing
     * reaches listeners but posts no event.
     */
    private void setState(PlayerState state) {
        if (!state.equals(this.state)) {
            this.state = state;
            for (Object obj : this.listeners) {
                WebBridge.PlayStateListener listener = (WebBridge.PlayStateListener) obj;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }

            if (this.state == PlayerState.kIdle) {
                EventBus.getDefault().post(new OfflineEvent(PlayCommand.kStopPlay));
            } else if (this.state == PlayerState.kPause) {
                EventBus.getDefault().post(new OfflineEvent(PlayCommand.kPause));
            } else if (this.state == PlayerState.kPlaying) {
                EventBus.getDefault().post(new OfflineEvent(PlayCommand.kContinue));
            }
        }
    }

    /**
     * Returns null when no subtitle URL is set, which leaves the media item without a subtitle
     * track.
     */
    private MediaItem.SubtitleConfiguration buildSubtitleConfig() {
        if (TextUtils.isEmpty(subtitleUrl)) {
            return null;
        }
        return new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                .setMimeType("application/x-subrip") // 设置字幕格式为 SubRip
                .setSelectionFlags(1) // 设置为默认选中
                .build();
    }

    /**
     * Tears down what prepareAndPlay built; afterwards pause and play do nothing and load must be
     * called to play again. A second call only reaches setState, which posts nothing because the
     * state is already kIdle.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            clearSubtitles();
            player.release();
            player = null;
        }
        releaseWakeLock();
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        handler = null;
        setState(PlayerState.kIdle);
    }

    /**
     * Returns 0 without a player; otherwise it also updates position, the value error recovery
     * seeks back to.
     */
    public int getPositionMs() {
        if (player == null) {
            return 0;
        } else {
            position = player.getCurrentPosition();
            return (int) position;
        }
    }

    public int getPositionSeconds() {
        if (player == null) {
            return 0;
        } else {
            return (int) (player.getCurrentPosition() / 1000);
        }
    }

    /**
     * While the duration is unknown ExoPlayer returns C.TIME_UNSET, which is passed through
     * unchanged.
     */
    public long getDurationMs() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    public long getDurationSeconds() {
        if (player == null) {
            return 0;
        }
        return player.getDuration() / 1000;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Reflects the last onIsPlayingChanged value rather than buffering activity.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * True only when READY and actually playing, so buffering with playWhenReady set still reports
     * false.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.isPlaying();
    }

    /**
     * Needs the player, and with it the handler, to exist; stops progress ticks after switching to
     * kPause.
     */
    public void pause() {
        if (player != null) {
            paused = true;
            player.pause();
            setState(PlayerState.kPause);
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * A null url is ignored and leaves any current playback untouched. The selector built from the
     * URL supplies the backup hosts used in onPlayerError.
     */
    public void load(Context context, String url) {
        if (url == null) {
            return;
        }
        this.url = url;
        this.context = context;
        dataSource = ReserveDomainManager.getInstance().createSelector(this.url);
        prepareAndPlay();
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per change.
     */
    public void addListener(WebBridge.PlayStateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(WebBridge.PlayStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * time is in milliseconds, the same unit as getPositionMs.
     */
    public void seekTo(int time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public void setErrorListener(MediaPlayer2.OnCompletionListener listener) {
        errorListener = listener;
    }

    public void setErrorCallback(MediaPlayer2.OnInfoListener listener) {
        errorCallback = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setCompletionListener(MediaPlayer2.OnPreparedListener listener) {
        completionListener = listener;
    }

    /**
     * The value becomes the playback speed with pitch 1; for example, 1.5 plays 1.5 times as fast.
     */
    public void setVolume(float volume) {
        try {
            if (player != null) {
                PlaybackParameters params = new PlaybackParameters(volume, 1f);
                player.setPlaybackParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes after pause and marks kPlaying at once, before ExoPlayer reports playing; the posted
     * tick restarts the 100 ms progress loop.
     */
    public void play() {
        if (player != null) {
            paused = false;
            player.setPlayWhenReady(true);
            setState(PlayerState.kPlaying);
            handler.post(progressRunnable);
        }
    }

    /**
     * Commands carried by the OfflineEvents from setState; setState posts only kStopPlay, kPause
     * and kContinue.
     */
    public enum PlayCommand {
        kStartPlay, kPause, kContinue, kStopPlay;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * One OkHttp client shared by all instances: it retries connection failures and follows
     * redirects, with 15 s connect, 20 s read and 60 s write timeouts.
     */
    private static final OkHttpClient sPlayerConfig = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .build();
    /**
     * Volatile, so the double-checked lazy init in getVoiceCache publishes a fully built cache to
     * other threads.
     */
    private static volatile SimpleCache sCache;

    /**
     * Creates the process-wide cache once, because SimpleCache locks its directory and a second
     * instance on the same folder would fail. The LRU evictor keeps the folder under 100*1024*1024
     * = 104857600 bytes, and the application context is used so the caller's context is not held.
     */
    private static SimpleCache getVoiceCache(Context context) {
        if (sCache == null) {
            synchronized (VoicePlayer.class) {
                if (sCache == null) {
                    Context appContext = context.getApplicationContext();
                    File cacheDir = new File(appContext.getCacheDir(), "voice_exo_cache");
                    sCache = new SimpleCache(
                            cacheDir,
                            new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024), // 100MB
                            new StandaloneDatabaseProvider(appContext)
                    );
                }
            }
        }
        return sCache;
    }

    /**
     * Receives position and duration in ms from the 100 ms progress ticks; total may be
     * C.TIME_UNSET before the duration is known.
     */
    public interface ProgressListener {
        void onProgress(long position, long total);
    }

    /**
     * isLoading is true while buffering and false once the player is ready.
     */
    public interface StatusListener {
        void onStatusChanged(final PlayerState newState, boolean isLoading);
    }
}
