/*
 * Wraps a Media3 ExoPlayer behind the MediaPlayer2 interface, loading media over one OkHttp client
 * shared by all instances and through one disk cache shared by all instances. Callers set a URL
 * with setDataSource, optionally a subtitle and a surface or view, then call prepareAsync. The
 * player is built on the first prepare and reused afterwards, and each prepare builds a fresh
 * media item. PlayerListener turns ExoPlayer state changes into buffering info, completion and a
 * single prepared callback per prepare. On a playback error it first moves to the next backup URL
 * from a LiveUrlBackupSelector, and reaches the error listener only if no switch succeeds, while
 * SubtitleListener feeds cues to the SubtitleView.
 */
package media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.SubtitleView;

import app.analytics.Analytics;
import app.backup.LiveUrlBackupSelector;
import app.http.ReserveDomainManager;


import androidx.media3.exoplayer.DefaultRenderersFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.MediaItem;

import okhttp3.OkHttpClient;

import androidx.media3.datasource.DefaultDataSource;

import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

public class ExoMediaPlayer extends AbstractMediaPlayer {
    /**
     * Sets a 15 s connect timeout, 20 s per read and 60 s per write, retries failed connections
     * and follows redirects.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .build();
    /**
     * Volatile so the double-checked creation in getSharedCache publishes a fully built cache to
     * other threads.
     */
    private static volatile SimpleCache sharedCache;
    private ExoPlayer exoPlayer;
    private Context context;
    /**
     * True while a prepared callback is still owed; onRenderedFirstFrame reports it once and
     * clears the flag, while prepare, stop, resetState and the idle state set it again.
     */
    private boolean preparing;
    private Surface surface;
    private TextureView textureView;
    private SurfaceView surfaceView;
    private SubtitleView subtitleView;
    /**
     * Empty means the next prepare attaches no subtitle track; setSubtitle replaces it.
     */
    private String subtitlePath = "";
    /**
     * URL read by the next prepare: set by setDataSourceUri, replaced by the backup switch,
     * cleared by resetState.
     */
    private String currentUrl;
    /**
     * Supplies replacement URLs after a playback error; a new one is built for each data source.
     */
    private LiveUrlBackupSelector backupSource;
    /**
     * Last size reported by the player, set in onVideoSizeChanged and reset to 0 by resetState.
     */
    private int videoWidth;
    private int videoHeight;
    private PlayerListener playerListener;
    private SubtitleListener subtitleListener;

    public ExoMediaPlayer(Context context) {
        // Keeps only the application context, so a player that outlives an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
        playerListener = new PlayerListener();
        subtitleListener = new SubtitleListener();
    }

    /**
     * Builds the cache on first use under the class lock, checking again inside so two racing
     * threads still create only one SimpleCache for the directory.
     */
    private static SimpleCache getSharedCache(Context context) {
        if (sharedCache == null) {
            synchronized (ExoMediaPlayer.class) {
                if (sharedCache == null) {
                    Context appCtx = context.getApplicationContext();
                    File rootDir = new File(appCtx.getCacheDir(), "ijk_exo_video_cache");
                    // Evicts least recently used entries once the cache exceeds 300 * 1024 * 1024
                    // = 314,572,800 bytes.
                    sharedCache = new SimpleCache(rootDir, new LeastRecentlyUsedCacheEvictor(300 * 1024 * 1024), new androidx.media3.database.StandaloneDatabaseProvider(appCtx));
                }
            }
        }
        return sharedCache;
    }

    /**
     * Builds the ExoPlayer only on the first call and reuses it afterwards. Every call stops
     * current playback, builds a media item from currentUrl plus the optional subtitle, reattaches
     * the stored surface and views, and starts loading with playWhenReady on. currentUrl must be
     * set beforehand.
     */
    public void prepare() {
        if (exoPlayer == null) {
            // Buffers at least 8,000 ms and at most 40,000 ms ahead, starts once 2,500 ms are
            // buffered, and needs 5,000 ms after a rebuffer; time thresholds win over byte size.
            androidx.media3.exoplayer.DefaultLoadControl loadControl = new androidx.media3.exoplayer.DefaultLoadControl.Builder()
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .setBufferDurationsMs(8000, 40000, 2500, 5_000)
                    .build();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                    .setExtensionRendererMode(2)
                    .setEnableDecoderFallback(true);
            // Caps selection at 800,000 bit/s for video and 128,000 bit/s for audio, so
            // higher-bitrate variants are not chosen.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackSelector
                    .buildUponParameters()
                    .setMaxVideoBitrate(800_000)
                    .setMaxAudioBitrate(128_000)
                    .setTunnelingEnabled(false)
                    .build());
            androidx.media3.common.AudioAttributes audioAttributes = new androidx.media3.common.AudioAttributes.Builder()
                    .setUsage(1)
                    .setContentType(3)
                    .build();

            // HTTP goes through the shared OkHttp client; DefaultDataSource still serves non-HTTP
            // URIs such as local files, and the cache factory wraps both.
            androidx.media3.datasource.okhttp.OkHttpDataSource.Factory httpFactory = new androidx.media3.datasource.okhttp.OkHttpDataSource.Factory(httpClient);
            DefaultDataSource.Factory upstream = new DefaultDataSource.Factory(context, httpFactory);
            // cache
            androidx.media3.datasource.cache.CacheDataSource.Factory cacheFactory = new androidx.media3.datasource.cache.CacheDataSource.Factory()
                    .setCache(getSharedCache(context))
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(2);
            // Each failed load is retried up to 5 times before an error surfaces; the false
            // argument leaves audio focus unhandled by the player.
            exoPlayer = new ExoPlayer.Builder(context)
                    .setRenderersFactory(renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheFactory)
                            .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(5))
                    )
                    .setAudioAttributes(audioAttributes, false)
                    .setWakeMode(2)
                    .build();

            // Both listeners are added once, when the player is created, and removed again in
            // release.
            exoPlayer.addAnalyticsListener(new androidx.media3.exoplayer.util.EventLogger(trackSelector));
            exoPlayer.addListener(playerListener);
            exoPlayer.addListener(subtitleListener);
        }

        // Stopping first lets prepare run again on a live player, as the backup switch does,
        // without the old item continuing.
        exoPlayer.stop();
        MediaItem.SubtitleConfiguration subtitle = null;
        // The subtitle is always declared as SubRip, whatever the path's extension.
        if (!TextUtils.isEmpty(subtitlePath)) {
            Uri subtitleRUl = Uri.parse(subtitlePath);

            subtitle = new MediaItem.SubtitleConfiguration.Builder(subtitleRUl)
                    .setMimeType("application/x-subrip")
                    .setSelectionFlags(1)
                    .build();
        }
        Uri videoUri = Uri.parse(currentUrl);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(videoUri);
        if (subtitle != null) {
            mediaItemBuilder.setSubtitleConfigurations(java.util.Collections.singletonList(subtitle));
        }

        exoPlayer.setMediaItem(mediaItemBuilder.build());
        if (surface != null) exoPlayer.setVideoSurface(surface);
        // Passing the stored view back through its setter detaches it and attaches it again to the
        // player.
        if (textureView != null) setTextureView(textureView);
        if (surfaceView != null) setSurfaceView(surfaceView);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        // Set last, so the first frame of this item reports onPrepared.
        preparing = true;
    }

    /**
     * Clears the media and the current URL but keeps the player, both views and the subtitle path.
     * The stored surface is dropped, so a later prepare reattaches only a surface passed in again.
     */
    public void resetState() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        preparing = true;
        surface = null;
        currentUrl = null;
        videoWidth = 0;
        videoHeight = 0;
        if (subtitleView != null) subtitleView.setCues(null);
    }

    public void setSubtitle(String subtitleUrl, SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
        this.subtitlePath = subtitleUrl;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        if (exoPlayer != null) {
            // The previous view is detached before the new one is attached.
            exoPlayer.clearVideoSurfaceView(this.surfaceView);
            exoPlayer.setVideoSurfaceView(surfaceView);
        }
        this.surfaceView = surfaceView;
    }

    public void setTextureView(TextureView textureView) {
        if (exoPlayer != null) {
            exoPlayer.clearVideoTextureView(this.textureView);
            exoPlayer.setVideoTextureView(textureView);
            Log.d("Brennick", "exoplayer surface setTextureView " + textureView);
        }

        this.textureView = textureView;
    }

    @Override
    public void release() {
        // Stops and clears first, removes both listeners before release so no late callback
        // reaches this object, and then reset clears the base listeners.
        resetState();
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.removeListener(subtitleListener);
            exoPlayer.release();
            exoPlayer = null;
        }
        reset();
    }

    @Override
    public void prepareAsync() {
        prepare();
    }


    @Override
    public void seekTo(long targetSeconds) {
        if (exoPlayer == null) {
            return;
        }
        // Does nothing until a prepare has created the player; the value is passed on unchanged.
        exoPlayer.seekTo(targetSeconds);
    }

    @Override
    public long getPositionSeconds() {
        // Integer division truncates: 2,999 ms gives 2.
        return getCurrentPosition() / 1_000;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer == null ? 0 : exoPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored so prepare can attach it when the player is created later.
        this.surface = surface;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (exoPlayer != null) {
            // Only the left value is applied, as the overall volume.
            exoPlayer.setVolume(left);
        }
    }

    @Override
    public boolean isPlaying() {
        if (exoPlayer == null) return false;
        int state = exoPlayer.getPlaybackState();
        // 2 = buffering, 3 = ready
        boolean isPlayerPlaying = state == 2 || state == 3;
        return isPlayerPlaying && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceUri(context, Uri.parse(url));
    }

    @Override
    public void setSpeed(float speed) {
        try {
            if (exoPlayer != null) {
                // Pitch stays at 1, so only the tempo changes; any exception is printed and not
                // passed to the caller.
                PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                exoPlayer.setPlaybackParameters(playbackParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public void setDataSourceUri(Context context, Uri uri) {
        // The context argument is ignored; a new backup selector is created from the domain
        // manager for this URL.
        currentUrl = uri.toString();
        backupSource = new LiveUrlBackupSelector(ReserveDomainManager.getInstance().createSelector(currentUrl));
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void pause() {
        if (exoPlayer == null) return;
        exoPlayer.pause();
    }

    @Override
    public void start() {
        if (exoPlayer == null) return;
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        if (exoPlayer == null) return;
        exoPlayer.stop();
        // Unlike resetState, this keeps currentUrl, so a later prepare replays the same source.
        exoPlayer.clearMediaItems();
        if (subtitleView != null) subtitleView.setCues(null);
        preparing = true;
    }

    private class PlayerListener implements Player.Listener {
        /**
         * Set on entering buffering and cleared on ready or ended, so each stall yields one start,
         * and one end when it resolves.
         */
        private boolean buffering = false;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d("Brennick", "player state exo :" + playbackState);
            // 3 = ready, 4 = ended
            if (buffering && (playbackState == 3 || playbackState == 4)) {
                if (exoPlayer != null)
                    notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, exoPlayer.getBufferedPercentage());
                buffering = false;
            }

            switch (playbackState) {
                case 2:
                    Log.d("Brennick", "exoplayer state buffering");
                    if (exoPlayer != null && !buffering) {
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, exoPlayer.getBufferedPercentage());
                    }
                    buffering = true;
                    break;
                case 1:
                    Log.d("Brennick", "exoplayer state idle");
                    // Idle means nothing is loaded, so the next first frame must report onPrepared
                    // again.
                    preparing = true;
                    break;
                case 3:
                    if (backupSource != null && currentUrl != null) {
                        // Reaching ready tells the selector that the current URL works.
                        backupSource.markSuccess(currentUrl);
                    }
                    break;
                case 4:
                    notifyCompletion();
                    break;
            }
        }

        /**
         * 切换到备用地址并续播
         * @return true=已成功切换并重试
         */
        private boolean switchToBackupSource(PlaybackException error) {
            // Without a selector holding a backup, nothing is switched and the caller passes the
            // error on.
            if (backupSource == null || !backupSource.hasBackup()) return false;

            if (!TextUtils.isEmpty(currentUrl)) {
                backupSource.markFailed(currentUrl, error);
            }

            // Read before prepare, which stops the player, so the new source can resume where the
            // old one failed.
            long pos = getCurrentPosition();
            currentUrl = backupSource.nextUrl();

            Analytics.reportEvent(
                    "IjkExoMediaPlayer",
                    "switch backup source: " + currentUrl
            );
            try {
                prepare();
                // currentUrl already holds the new URL when prepare reads it; a position of 0
                // skips the seek.
                if (pos > 0 && exoPlayer != null) {
                    exoPlayer.seekTo(pos);
                }
                return true;
            } catch (Exception ex) {
                Analytics.reportEvent(
                        "IjkExoMediaPlayer",
                        "switch backup source failed: " + ex.getMessage()
                );
                return false;
            }
        }


        /**
         * Every error is reported to analytics. The error listener hears of it only when no backup
         * could be switched to, with error.errorCode as the second code.
         */
        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);

            Analytics.reportEvent(
                    "IjkExoMediaPlayer",
                    "Error Code  : " + error.errorCode +
                            "  ErrorCodeName  : " + error.getErrorCodeName() +
                            "  ErrorMsg  : " + error.getMessage()
            );

            // 先尝试切备用
            if (switchToBackupSource(error)) {
                return;
            }

            // 兜底逻辑
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.errorCode);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
            videoWidth = videoSize.width;
            // Height is divided by the pixel aspect ratio: 1080 at ratio 1.5 gives 720, and at
            // ratio 1.0 it stays 1080.
            videoHeight = (int) (videoSize.height / videoSize.pixelWidthHeightRatio);
            ExoMediaPlayer.this.onVideoSizeChanged(videoSize.width, videoSize.height, 1, 1);
            // Only a positive unapplied rotation is forwarded, as info code 10001 carrying the
            // degrees.
            if (videoSize.unappliedRotationDegrees > 0) {
                // rotation changed
                notifyInfo(10001, videoSize.unappliedRotationDegrees);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onRenderedFirstFrame() {
            // Only the first frame after a prepare, stop, resetState or idle state reports
            // onPrepared; later frames do nothing.
            if (preparing) {
                notifyPrepared();
                preparing = false;
            }
        }

    }

    /**
     * Keeps the SubtitleView in step with the player's text output.
     */
    private class SubtitleListener implements Player.Listener {

        @Override
        public void onCues(androidx.media3.common.text.CueGroup cueGroup) {
            if (subtitleView != null) {
                // Posting runs setCues on the view's UI thread, whatever thread delivered the
                // cues.
                subtitleView.post(new Runnable() {
                    @Override
                    public void run() {
                        subtitleView.setCues(cueGroup.cues);
                    }
                });
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (subtitleView != null) {
                // Cues are cleared on the first frame and on each media item change, so text from
                // the previous item does not linger.
                subtitleView.setCues(null);
            }
        }

        @Override
        public void onMediaItemTransition(MediaItem timeline, int reason) {
            if (subtitleView != null) {
                subtitleView.setCues(null);
            }
        }
    }
}
