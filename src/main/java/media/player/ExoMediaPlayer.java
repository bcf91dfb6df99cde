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

import com.google.common.collect.v_2;

import d2.e_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k2.q_2;

import m2.o_2;

import n2.h_2;

import t1.d0_2;
import t1.e0_2;
import t1.f0_2;
import t1.q0_2;
import t1.x_2;

import ui.c0_2;

import z1.l_2;

import a2.p_2;
import a2.r_2;

/**
 * MediaPlayer2 backed by an ExoPlayer that is built on the first prepare and reused until release.
 * On a playback error it first tries the next URL from the backup selector, and only then tells
 * the error listener.
 */
public class ExoMediaPlayer extends AbstractMediaPlayer {
    /**
     * One HTTP client shared by all instances.
     */
    private static final c0_2 httpClient = new c0_2.a_2()
            .f(15, TimeUnit.SECONDS)
            .U(20, TimeUnit.SECONDS)
            .e(60, TimeUnit.SECONDS)
            .k(true)
            .l(true)
            .c();
    /**
     * Volatile because getSharedCache uses double-checked locking.
     */
    private static volatile r_2 sharedCache;
    private ExoPlayer exoPlayer;
    private Context context;
    private boolean preparing;
    private Surface surface;
    private TextureView textureView;
    private SurfaceView surfaceView;
    private SubtitleView subtitleView;
    private String subtitlePath = "";
    private String currentUrl;
    private LiveUrlBackupSelector backupSource;
    private int videoWidth;
    private int videoHeight;
    private PlayerListener playerListener;
    private SubtitleListener subtitleListener;

    public ExoMediaPlayer(Context context) {
        // Only the application context is kept, so the player never holds an activity.
        this.context = context.getApplicationContext();
        playerListener = new PlayerListener();
        subtitleListener = new SubtitleListener();
    }

    /**
     * Creates the cache once per process, and every instance shares it. The size passed is 300 *
     * 1024 * 1024 = 314,572,800.
     */
    private static r_2 getSharedCache(Context context) {
        if (sharedCache == null) {
            synchronized (ExoMediaPlayer.class) {
                if (sharedCache == null) {
                    Context appCtx = context.getApplicationContext();
                    File rootDir = new File(appCtx.getCacheDir(), "ijk_exo_video_cache");
                    sharedCache = new r_2(rootDir, new p_2(300 * 1024 * 1024), new y1.c_2(appCtx));
                }
            }
        }
        return sharedCache;
    }

    /**
     * Builds the player and registers both listeners only on the first call. Later calls stop
     * playback and load currentUrl again, which is also how a backup URL is played. currentUrl
     * must be set before this is called.
     */
    public void prepare() {
        if (exoPlayer == null) {
            androidx.media3.exoplayer.d_2 loadControl = new androidx.media3.exoplayer.d_2.a_2()
                    .c(true)
                    .b(8000, 40000, 2500, 5_000)
                    .a();
            e_2 renderersFactory = new e_2(context)
                    .p(2)
                    .o(true);
            o_2 trackSelector = new o_2(context);
            trackSelector.m(trackSelector
                    .I()
                    .y0(800_000)
                    .x0(128_000)
                    .v0(false)
                    .J());
            t1.c_2 audioAttributes = new t1.c_2.d_2()
                    .c(1)
                    .b(3)
                    .a();

            b2.a_2.b_2 httpFactory = new b2.a_2.b_2(httpClient);
            l_2.a_2 upstream = new l_2.a_2(context, httpFactory);
            // cache
            a2.c_2.c_3 cacheFactory = new a2.c_2.c_3()
                    .d(getSharedCache(context))
                    .f(upstream)
                    .e(2);
            exoPlayer = new ExoPlayer.b_2(context)
                    .o(renderersFactory)
                    .p(trackSelector)
                    .m(loadControl)
                    .n(new q_2(cacheFactory)
                            .d(new h_2(5))
                    )
                    .l(audioAttributes, false)
                    .q(2)
                    .k();

            exoPlayer.j0(new o2.a_2(trackSelector));
            exoPlayer.L(playerListener);
            exoPlayer.L(subtitleListener);
        }

        // Stops any previous item before it is replaced.
        exoPlayer.stop();
        x_2.k_2 subtitle = null;
        // A subtitle track is added only when setSubtitle gave a non-empty path. That path
        // survives resetState and stop.
        if (!TextUtils.isEmpty(subtitlePath)) {
            Uri subtitleRUl = Uri.parse(subtitlePath);

            subtitle = new x_2.k_2.a_2(subtitleRUl)
                    .k("application/x-subrip")
                    .l(1)
                    .i();
        }
        Uri videoUri = Uri.parse(currentUrl);
        x_2.c_2 mediaItemBuilder = new x_2.c_2()
                .f(videoUri);
        if (subtitle != null) {
            mediaItemBuilder.d(v_2.x(subtitle));
        }

        exoPlayer.f0(mediaItemBuilder.a());
        // Reattaches outputs that were stored while no player existed, or that were in use before
        // the reload.
        if (surface != null) exoPlayer.h(surface);
        if (textureView != null) setTextureView(textureView);
        if (surfaceView != null) setSurfaceView(surfaceView);
        exoPlayer.b();
        exoPlayer.F(true);
        // Lets PlayerListener.e0 report onPrepared once for this load.
        preparing = true;
    }

    /**
     * Keeps the player, the views and the subtitle path, and clears only the surface, URL and
     * size. Setting preparing makes the next load report onPrepared again.
     */
    public void resetState() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.n();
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

    /**
     * Detaches the previously stored view before attaching the new one. prepare passes the stored
     * view again to reattach it.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        if (exoPlayer != null) {
            exoPlayer.T(this.surfaceView);
            exoPlayer.A(surfaceView);
        }
        this.surfaceView = surfaceView;
    }

    public void setTextureView(TextureView textureView) {
        if (exoPlayer != null) {
            exoPlayer.u(this.textureView);
            exoPlayer.e0(textureView);
            Log.d("Brennick", "exoplayer surface setTextureView " + textureView);
        }

        this.textureView = textureView;
    }

    /**
     * Order matters. Playback is stopped, then the listeners are removed before the player is
     * released, and the base listeners are dropped last. A later prepare builds a new player.
     */
    @Override
    public void release() {
        resetState();
        if (exoPlayer != null) {
            exoPlayer.B(playerListener);
            exoPlayer.B(subtitleListener);
            exoPlayer.a();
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
        exoPlayer.c(targetSeconds);
    }

    @Override
    public long getPositionSeconds() {
        // Truncates, so 2999 ms gives 2.
        return getCurrentPosition() / 1_000;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before the first prepare and after release.
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer == null ? 0 : exoPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (exoPlayer != null) {
            exoPlayer.h(surface);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (exoPlayer != null) {
            // Only the left value is used.
            exoPlayer.f(left);
        }
    }

    @Override
    public boolean isPlaying() {
        if (exoPlayer == null) return false;
        int state = exoPlayer.K();
        // 2 = buffering, 3 = ready
        boolean isPlayerPlaying = state == 2 || state == 3;
        return isPlayerPlaying && exoPlayer.m();
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceUri(context, Uri.parse(url));
    }

    /**
     * Ignored before prepare, and the speed is not kept for later. Exceptions are printed, never
     * thrown to the caller.
     */
    @Override
    public void setSpeed(float speed) {
        try {
            if (exoPlayer != null) {
                e0_2 playbackParameters = new e0_2(speed, 1f);
                exoPlayer.d(playbackParameters);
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
        // Only stores the URL and a fresh backup selector for it. Nothing loads until prepare.
        currentUrl = uri.toString();
        backupSource = ReserveDomainManager.getInstance().createSelector(currentUrl);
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
        exoPlayer.F(true);
    }

    /**
     * Keeps the player for reuse. Setting preparing makes the next load report onPrepared again.
     */
    @Override
    public void stop() {
        if (exoPlayer == null) return;
        exoPlayer.stop();
        exoPlayer.n();
        if (subtitleView != null) subtitleView.setCues(null);
        preparing = true;
    }

    /**
     * Turns player state changes into MediaPlayer-style info, completion, prepared and error
     * callbacks.
     */
    private class PlayerListener implements f0_2.d_2 {
        /**
         * True between a buffering-start report and its buffering-end report, so each is sent once
         * per stall.
         */
        private boolean buffering = false;

        @Override
        public void b0(boolean playWhenReady, int playbackState) {
            Log.d("Brennick", "player state exo :" + playbackState);
            // 3 = ready, 4 = ended
            if (buffering && (playbackState == 3 || playbackState == 4)) {
                if (exoPlayer != null)
                    notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, exoPlayer.q());
                buffering = false;
            }

            switch (playbackState) {
                case 2:
                    Log.d("Brennick", "exoplayer state buffering");
                    if (exoPlayer != null && !buffering) {
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, exoPlayer.q());
                    }
                    buffering = true;
                    break;
                case 1:
                    Log.d("Brennick", "exoplayer state idle");
                    // Idle means the item must load again, so the next report after it counts as
                    // prepared.
                    preparing = true;
                    break;
                case 3:
                    if (backupSource != null && currentUrl != null) {
                        // Records that this URL reached the ready state.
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
        private boolean switchToBackupSource(d0_2 error) {
            // Without a selector or a remaining backup, the caller falls through to notifyError.
            if (backupSource == null || !backupSource.hasBackup()) return false;

            if (!TextUtils.isEmpty(currentUrl)) {
                backupSource.markFailed(currentUrl, error);
            }

            // Taken before prepare, which stops the player. Playback resumes there only when the
            // position is positive.
            long pos = getCurrentPosition();
            currentUrl = backupSource.nextUrl();

            Analytics.reportEvent(
                    "IjkExoMediaPlayer",
                    "switch backup source: " + currentUrl
            );
            try {
                prepare();
                if (pos > 0 && exoPlayer != null) {
                    exoPlayer.c(pos);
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
         * could be switched to, with error.a as the second code.
         */
        @Override
        public void f0(d0_2 error) {
            f0_2.d_2.super.f0(error);

            Analytics.reportEvent(
                    "IjkExoMediaPlayer",
                    "Error Code  : " + error.a +
                            "  ErrorCodeName  : " + error.a() +
                            "  ErrorMsg  : " + error.getMessage()
            );

            // 先尝试切备用
            if (switchToBackupSource(error)) {
                return;
            }

            // 兜底逻辑
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.a);
        }

        @Override
        public void b(q0_2 videoSize) {
            f0_2.d_2.super.b(videoSize);
            videoWidth = videoSize.a;
            videoHeight = (int) (videoSize.b / videoSize.d);
            onVideoSizeChanged(videoSize.a, videoSize.b, 1, 1);
            if (videoSize.c > 0) {
                // rotation changed
                notifyInfo(10001, videoSize.c);
            }
        }

        @Override
        public void F(int repeatMode) {

        }

        /**
         * Reports onPrepared once per load. preparing is set again by prepare, stop, resetState
         * and the idle state.
         */
        @Override
        public void e0() {
            if (preparing) {
                notifyPrepared();
                preparing = false;
            }
        }

    }

    private class SubtitleListener implements f0_2.d_2 {

        @Override
        public void z(v1.c_2 cueGroup) {
            if (subtitleView != null) {
                subtitleView.post(new Runnable() {
                    @Override
                    public void run() {
                        subtitleView.setCues(cueGroup.a);
                    }
                });
            }
        }

        @Override
        public void e0() {
            if (subtitleView != null) {
                subtitleView.setCues(null);
            }
        }

        /**
         * A new timeline clears old cues so they do not linger over the next item.
         */
        @Override
        public void n0(x_2 timeline, int reason) {
            if (subtitleView != null) {
                subtitleView.setCues(null);
            }
        }
    }
}
