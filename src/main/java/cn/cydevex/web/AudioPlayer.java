/*
 * Plays one audio URL through a lazily created ProxyMediaPlayer and reports each state change to a
 * single bridge listener. play builds the player once, wiring the prepared, completion and error
 * callbacks, then starts it and moves to kPreparing; the prepared callback then moves it to
 * kPlaying. Completion replays the source until the play count reaches the limit. Completion past
 * the limit, or any error, releases the player back to kIdle. Every state change goes through
 * transition, which also clears the completed and error flags.
 */
package cn.cydevex.web;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.webview3.PlayerState;

import util.ProxyMediaPlayer;

public class AudioPlayer {
    private PlayerState state;
    private WebBridge.PlayStateListener listener;
    private ProxyMediaPlayer player;

    private boolean completed = false;
    private boolean error = false;
    /**
     * Completions counted in the current play call; reset to zero each time play runs.
     */
    private int playCount = 0;

    public boolean isCompleted() {
        return completed;
    }

    public boolean isError() {
        return error;
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        transition(PlayerState.kPause);
    }

    /**
     * A playCountLimit of -1 turns on looping, and zero or less ends on the first completion; with
     * limit 2 the first completion gives playCount 1, below 2, so the source is reloaded, and the
     * second gives 2, so the player is released.
     */
    public void play(Context context, String voiceUrl, int playCountLimit) {
        String adjustedUrl = VoicePlayer.adjustUrlForDevice(voiceUrl);
        // Callbacks are wired only when no player exists, so a later play on a live player keeps
        // the URL and limit captured by the first call.
        if (player == null) {
            player = new ProxyMediaPlayer();
            player.setSource(context.getApplicationContext(), Uri.parse(adjustedUrl));

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (getState() == PlayerState.kPreparing) {
                        transition(PlayerState.kPlaying);
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playCountLimit <= 0) {
                        completed = true;
                        release();
                    } else {
                        playCount++;
                        if (playCount < playCountLimit) {
                            player.stop();
                            player.reset();
                            player.setSource(context, Uri.parse(adjustedUrl));
                            player.start();
                        } else {
                            completed = true;
                            release();
                        }
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    error = true;
                    release();
                    // Returning true marks the error handled, so MediaPlayer does not also fire
                    // the completion callback.
                    return true;
                }
            });
        }

        if (playCountLimit == -1) {
            player.setLooping(true);
        } else {
            player.setLooping(false);
        }
        player.start();

        // The count resets after start, and kPreparing is set so the prepared callback can move
        // the state on to kPlaying.
        playCount = 0;
        transition(PlayerState.kPreparing);
    }

    public void setListener(WebBridge.PlayStateListener playStateListener) {
        listener = playStateListener;
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
        transition(PlayerState.kPlaying);
    }

    public PlayerState getState() {
        return state;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        transition(PlayerState.kIdle);
    }

    /**
     * The listener is told before state is stored, so a listener that calls getState still sees
     * the previous state.
     */
    private void transition(PlayerState newState) {
        WebBridge.PlayStateListener playStateListener = listener;
        if (playStateListener != null) {
            playStateListener.onStateChanged(newState);
        }
        completed = false;
        error = false;
        state = newState;
    }
}
