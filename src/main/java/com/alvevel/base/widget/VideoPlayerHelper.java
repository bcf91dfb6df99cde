package com.alvevel.base.widget;

import android.content.Context;
import android.net.Uri;

import media.player.MediaPlayer2;

import androidx.media3.datasource.DataSpec;

import java.io.IOException;

public final class VideoPlayerHelper implements MediaPlayer2.OnPreparedListener, MediaPlayer2.OnInfoListener, MediaPlayer2.OnCompletionListener {

    private Context context;
    private StateListener stateListener;
    private VoicePlayer player;

    public enum PlayState {
        IDLE,
        PREPARED,
        PLAYING,
        PAUSE,
        STOP,
        COMPLETE
    }

    public final boolean isPlaying() {
        // False when no player exists, as before load or after release.
        return (player != null) && player.isPlaying();
    }

    public final void load(Context mContext, String str) {
        this.context = mContext.getApplicationContext();
        // A null path only stores the context: no player is created and no IDLE is reported.
        if (str != null) {
            // The player and its listener registrations are created once and reused across loads
            // until release.
            if (player == null) {
                player = new VoicePlayer();
                VoicePlayer voicePlayer = player;
                voicePlayer.setCompletionListener(this);
                VoicePlayer voicePlayer2 = player;
                if (voicePlayer2 != null) {
                    voicePlayer2.setErrorCallback(this);
                }
                VoicePlayer voicePlayer3 = player;
                if (voicePlayer3 != null) {
                    voicePlayer3.setErrorListener(this);
                }
            }
            StateListener stateListener = this.stateListener;
            if (stateListener != null) {
                stateListener.onStateChanged(PlayState.IDLE);
            }
            VoicePlayer voicePlayer4 = player;
            if (voicePlayer4 != null) {
                voicePlayer4.load(mContext, str);
            }
        }
    }

    public final void loadAsset(Context mContext, String uri) {
        DataSpec mediaItemA =
                new DataSpec.Builder()
                        .setUri(Uri.parse("asset:///" + uri))
                        .build();
        androidx.media3.datasource.AssetDataSource assetResolver = new androidx.media3.datasource.AssetDataSource(mContext);
        String string;
        try {
            assetResolver.open(mediaItemA);
            string = assetResolver.getUri().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                assetResolver.close();
            } catch (IOException ignored) {
            }
        }
        load(mContext, string);
    }

    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer) {
        StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onStateChanged(PlayState.COMPLETE);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer2 mediaPlayer, int i, int i2) {
        // Every info event is reported as handled, with no state change.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer) {
        StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onStateChanged(PlayState.PREPARED);
        }
        // Playback starts by itself as soon as the source is prepared.
        VoicePlayer voicePlayer = player;
        if (voicePlayer != null) {
            voicePlayer.play();
        }
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public final void release() {
        if (player != null) {
            player.stop();
        }
        // Nulling the player makes pause and isPlaying no-ops until the next load.
        player = null;
    }

    public final void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {
        void onStateChanged(PlayState playState);
    }
}
