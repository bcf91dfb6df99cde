/*
 * Wraps one MediaPlayer2, always an ExoMediaPlayer, in its own PlayerState machine that decides
 * which calls reach the player. open moves IDEL to INITIALIZED and PREPARIING; the prepared
 * wrapper sets PREPARED, applies any pending seek and volume, and starts unless pause was called;
 * start, pause, completion and stop drive the rest. While playing, progress is polled on the main
 * thread every progressInterval milliseconds. On an info callback the player moves to the next
 * host from the HostSelectable and resumes at the saved position, and each step is reported to
 * AnalyticsReporter. The listener setters install these state-changing wrappers, so they belong
 * before open.
 */
package player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.ui.SubtitleView;

import analytics.AnalyticsReporter;
import app.http.ReserveDomainManager;
import app.util4.AppContext2;
import app.host.HostSelectable;
import media.player.ExoMediaPlayer;
import media.player.MediaPlayer2;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer {
    private MediaPlayer2 player;
    private PlayerState state;
    private ProgressListener progressListener;
    private StateListener stateListener;
    /**
     * Wrapper built by setOnErrorListener; open also calls it when setting the data source throws.
     */
    private MediaPlayer2.OnInfoListener errorListener;
    /**
     * Last volume set; onPrepared reapplies it when non-zero.
     */
    private float volume;

    private String videoPath;
    private long duration;
    private long position;
    /**
     * Seek target held while the player cannot seek; 0 means none, so a pending seek to 0 is not
     * replayed.
     */
    private int seekPosition;
    private Context context;
    /**
     * Host selector for the current path, created in open; the info wrapper asks it for a fallback
     * host.
     */
    private HostSelectable mediaSource;
    /**
     * Bound to the main looper, so progress callbacks always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ProgressListener {
        void onProgress(long currentPosition, long totalDuration);
    }

    public interface StateListener {
        void onStateChanged(PlayerState state);
    }

    /**
     * Set by pause and cleared by start; ends the progress loop and keeps onPrepared from starting
     * playback.
     */
    private boolean userPaused = false;

    /**
     * Reads the position, reports it, then reschedules itself unless paused; removing pending
     * copies first keeps a single loop even when start and seekTo both post it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            position = getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(position, getDuration());
            }
            handler.removeCallbacks(progressRunnable);
            if (!userPaused){
                handler.postDelayed(progressRunnable, progressInterval);
            }
        }
    };

    /**
     * Milliseconds between progress polls, read on every run.
     */
    private int progressInterval = 100;

    /**
     * Time of the last logPrepare, used by logPrepared to measure the prepare time.
     */
    private long prepareStartTime = 0;


    /**
     * Looping is turned on at the player itself; the initial IDEL goes through updateState, though
     * no state listener can be set yet.
     */
    public VideoPlayer() {
        player = new ExoMediaPlayer(AppContext2.getInstance());
        player.setLooping(true);
        this.updateState(PlayerState.IDEL);
    }
    private void logPrepare(String videoPath){
        prepareStartTime = System.currentTimeMillis();
        AnalyticsReporter.reportEventWithParams(AppContext2.getInstance(), "exoplayer", "prepare", buildParams(videoPath));
    }
    private void logError(String videoPath, int what, int extra){
        Map params = buildParams(videoPath);
        params.put("what", what+"");
        params.put("extra", extra+"");
        AnalyticsReporter.reportEventWithParams(AppContext2.getInstance(), "exoplayer", "error", params);
    }
    /**
     * start_duration is the milliseconds since the last logPrepare. A host switch does not call
     * logPrepare, so after a switch it spans the time since open. Example: prepared 850 ms after
     * open reports 850.
     */
    private void logPrepared(String videoPath){
        Map params = buildParams(videoPath);
        params.put("start_duration", (System.currentTimeMillis()-prepareStartTime)+"");
        AnalyticsReporter.reportEventWithParams(AppContext2.getInstance(), "exoplayer", "prepared", params);
    }
    private void logSwitchSource(String videoPath){
        Map params = buildParams(videoPath);
        AnalyticsReporter.reportEventWithParams(AppContext2.getInstance(), "exoplayer", "switch_source", params);
    }

    /**
     * Every analytics event carries the path under videoPath; callers add their own keys.
     */
    private Map buildParams(String videoPath){
        Map map = new HashMap();
        map.put("videoPath", videoPath);
        return map;
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * userPaused is set even when the state forbids pausing, so a pause during preparation keeps
     * onPrepared from starting playback.
     */
    public void pause() {
        userPaused = true;
        if (state == PlayerState.PAUSED || state == PlayerState.STRARED) {
            player.pause();
            state = PlayerState.PAUSED;
            this.notifyState();
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Releases the player and moves to END; open only proceeds from IDEL, so this instance cannot
     * open again unless updateState sets IDEL.
     */
    public void stop() {
        player.stop();
        player.release();
        state = PlayerState.END;
        this.notifyState();
        handler.removeCallbacks(progressRunnable);
    }

    public void seekByRatio(float ratio) {
        seekToRatio(ratio);
    }

    /**
     * Example: seekTo(5000) while PREPARIING stores 5000, which onPrepared applies and resets to
     * 0; in PREPARED, STRARED, PAUSED or PLAYBACKCOMPLETED the player seeks at once.
     */
    public void seekTo(int position) {
        if (this.state == PlayerState.PREPARED
                || this.state == PlayerState.STRARED
                || this.state == PlayerState.PAUSED
                || this.state == PlayerState.PLAYBACKCOMPLETED) {
            player.seekTo(position);
        } else {
            this.seekPosition = position;
        }

        if (state == PlayerState.PLAYBACKCOMPLETED || state == PlayerState.ERROR){
            // Restart progress updates after completion or error
            if (!handler.hasCallbacks(progressRunnable)) {
                handler.post(progressRunnable);
            }
        }

        // Only a seek after completion resumes play. This does not notify the state listener.
        if (state == PlayerState.PLAYBACKCOMPLETED) {
            state = PlayerState.STRARED;
        }
    }

    /**
     * ratio is a fraction of the duration and is not clamped; the int cast truncates. Example:
     * duration 120000 with 0.25 gives 30000. Before prepare the duration reads 0, so the target is
     * 0.
     */
    public void seekToRatio(float ratio) {
        int targetPosition = (int) (this.getDuration() * ratio);
        this.seekTo(targetPosition);
    }

    /**
     * Sets any state and always notifies the state listener.
     */
    public void updateState(PlayerState state) {
        this.state = state;
        this.notifyState();
    }

    /**
     * Ignored unless the state is IDEL. If setDataSourceUri throws, the state is still IDEL, so
     * open can be retried; the failure goes to the error wrapper with fixed codes when one is
     * installed, which can start the host switch.
     */
    public void open(Context context, String videoPath) {
        if (this.state != PlayerState.IDEL) {
            return;
        }

        this.context = context;
        this.videoPath = videoPath;
        mediaSource = ReserveDomainManager.getInstance().createSelector(this.videoPath);

        try {
            // Use an Android Uri (Uri.parse returns android.net.Uri).
            player.setDataSourceUri(context, Uri.parse(this.videoPath));

            state = PlayerState.INITIALIZED;
            this.notifyState();
            this.logPrepare(this.videoPath);
            player.prepareAsync();
            state = PlayerState.PREPARIING;
            this.notifyState();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onInfo(player, -100, 100);
            }
        }
    }

    /**
     * Completion sets PLAYBACKCOMPLETED and stops polling before the caller's listener runs, so
     * that listener sees the final state.
     */
    public void setOnCompletionListener(final MediaPlayer2.OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer2.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer2 mp) {
                state = PlayerState.PLAYBACKCOMPLETED;
                notifyState();
                handler.removeCallbacks(progressRunnable);

                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    /**
     * Installs the wrapper as the player's info listener. Each callback stops polling, saves the
     * current position, forwards to listener and logs, then either points the player at the next
     * host, prepares it and seeks back, or sets ERROR when no host is available. It always returns
     * true and swallows exceptions, including a null mediaSource before open.
     */
    public void setOnErrorListener(final MediaPlayer2.OnInfoListener listener) {
        errorListener = new MediaPlayer2.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
                try {
                    handler.removeCallbacks(progressRunnable);
                    seekPosition = (int) mp.getCurrentPosition();
                    if (listener != null) {
                        listener.onInfo(mp, what, extra);
                    }

                    VideoPlayer.this.logError(videoPath, what, extra);

                    if (mediaSource.isAvailable()) {
                        videoPath = mediaSource.getHost();
                        player.setDataSource(videoPath);
                        VideoPlayer.this.logSwitchSource(videoPath);
                        player.prepareAsync();
                        // This path does not change the state, so the seek runs at once only if
                        // the state already allowed it; otherwise seekPosition keeps it for
                        // onPrepared.
                        VideoPlayer.this.seekTo(seekPosition);
                    } else {
                        state = PlayerState.ERROR;
                        notifyState();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        };
        player.setOnInfoListener(errorListener);
    }

    /**
     * Installs a forwarder as the player's error listener; it changes no state and always returns
     * true.
     */
    public void setOnInfoListener(final MediaPlayer2.OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer2.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer2 mp, int what, int extra) {
                if (listener != null) {
                    listener.onError(mp, what, extra);
                }

                return true;
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * In the wrapper: log, set PREPARED and notify, cache duration, apply a pending seek, reapply
     * a non-zero volume, start unless paused, then call listener. Only this wrapper moves the
     * state to PREPARED, so without this setter start, seekTo and the getters never pass their
     * state checks.
     */
    public void setOnPreparedListener(final MediaPlayer2.OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer2.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer2 mp) {
                VideoPlayer.this.logPrepared(videoPath);

                state = PlayerState.PREPARED;
                notifyState();
                duration = getDuration();
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                    seekPosition = 0;
                }
                if (volume != 0) {
                    setVolume(volume);
                }
                if (!userPaused){
                    start();
                }

                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * Errors from the player are printed and swallowed.
     */
    public void setPlaybackSpeed(float playbackSpeed) {
        try {
            if (player != null) {
                player.setSpeed(playbackSpeed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * player is only ever assigned an ExoMediaPlayer, in the constructor, so this branch always
     * runs.
     */
    public void setSubtitle(String subTitleUrl, SubtitleView subtitleView) {
        if (player instanceof ExoMediaPlayer) {
            ((ExoMediaPlayer) player).setSubtitle(subTitleUrl, subtitleView);
        }
    }

    /**
     * Dropped in IDEL, END and ERROR, so a surface set before open is lost and must be set again
     * afterwards.
     */
    public void setSurface(Surface surface) {
        if (this.state != PlayerState.IDEL && this.state != PlayerState.END && this.state != PlayerState.ERROR) {
            player.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        player.setVolume(volume, volume);
    }

    /**
     * Clears userPaused even when the state forbids starting, so a start during preparation lets
     * onPrepared begin playback. From PLAYBACKCOMPLETED it first seeks to 0, which posts the
     * progress loop and sets STRARED; the second post below is cancelled by the loop's
     * removeCallbacks.
     */
    public void start() {
        userPaused = false;
        if (this.state == PlayerState.STRARED
                || this.state == PlayerState.PAUSED
                || this.state == PlayerState.PLAYBACKCOMPLETED
                || this.state == PlayerState.PREPARED) {

            if (this.state == PlayerState.PLAYBACKCOMPLETED) {
                this.seekTo(0);
            }

            player.start();
            state = PlayerState.STRARED;
            this.notifyState();
            handler.post(progressRunnable);
        }
    }

    /**
     * Returns 0 outside the listed states, for a negative reading, or when the player throws.
     */
    public long getCurrentPosition() {
        try {
            if (this.state == PlayerState.PREPARED
                    || this.state == PlayerState.STRARED
                    || this.state == PlayerState.PAUSED
                    || this.state == PlayerState.STOPPED
                    || this.state == PlayerState.PLAYBACKCOMPLETED) {
                long position = player.getCurrentPosition();
                return position < 0 ? 0 : position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Forwards getPositionSeconds without the state checks used by the other getters.
     */
    public long getBufferedPosition() {
        return player.getPositionSeconds();
    }

    /**
     * Same guards and clamping as getCurrentPosition; onPrepared caches its result in duration.
     */
    public long getDuration() {
        try {
            if (this.state == PlayerState.PREPARED
                    || this.state == PlayerState.STRARED
                    || this.state == PlayerState.PAUSED
                    || this.state == PlayerState.STOPPED
                    || this.state == PlayerState.PLAYBACKCOMPLETED) {
                long duration = player.getDuration();
                return duration < 0 ? 0 : duration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Idle, error, ended and completed states answer false without asking the player, which has
     * been released after stop; the other states defer to player.isPlaying.
     */
    public boolean isPlaying() {
        if (this.state == PlayerState.IDEL
                || this.state == PlayerState.ERROR
                || this.state == PlayerState.END
                || this.state == PlayerState.PLAYBACKCOMPLETED) {
            return false;
        }
        return player.isPlaying();
    }
}
