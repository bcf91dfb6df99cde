// Stand-in for androidx.media3.common.Player (media3 is not served by the registry): only the
// members the app calls. The ExoPlayer stub implements it on top of android.media.MediaPlayer.
package androidx.media3.common;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.common.text.CueGroup;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onIsLoadingChanged(boolean isLoading) {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onPlayerError(PlaybackException error) {}
        default void onVideoSizeChanged(VideoSize videoSize) {}
        default void onCues(CueGroup cueGroup) {}
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
        default void onRepeatModeChanged(int repeatMode) {}
        default void onRenderedFirstFrame() {}
    }

    void addListener(Listener listener);
    void removeListener(Listener listener);
    void setMediaItem(MediaItem mediaItem);
    void clearMediaItems();
    void prepare();
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    void play();
    void pause();
    void stop();
    void release();
    void seekTo(long positionMs);
    long getCurrentPosition();
    long getDuration();
    long getBufferedPosition();
    int getBufferedPercentage();
    int getPlaybackState();
    boolean isPlaying();
    void setRepeatMode(int repeatMode);
    void setVolume(float volume);
    void setPlaybackParameters(PlaybackParameters playbackParameters);
    void setVideoSurface(Surface surface);
    void setVideoSurfaceView(SurfaceView surfaceView);
    void clearVideoSurfaceView(SurfaceView surfaceView);
    void setVideoTextureView(TextureView textureView);
    void clearVideoTextureView(TextureView textureView);
}
