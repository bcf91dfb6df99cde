/*
 * Playback contract modelled on the platform player: set a source, attach a surface, prepare
 * asynchronously, then start, pause, seek or stop, and release at the end. Results reach the
 * caller through the four nested listener interfaces.
 */
package media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

public interface MediaPlayer2 {
    void prepareAsync();

    void start();

    void seekTo(long targetSeconds);

    long getPositionSeconds();

    long getDuration();
    long getCurrentPosition();

    void setSurface(Surface surface);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setVolume(float left, float right);

    void pause();

    boolean isPlaying();

    void setDataSource(String url);

    void setSpeed(float speed);

    void setLooping(boolean isLooping);

    void release();

    void stop();

    void setDataSourceUri(Context context, Uri uri);

    int getVideoHeight();

    int getVideoWidth();

    interface OnPreparedListener {
        void onPrepared(MediaPlayer2 mp);
    }

    interface OnInfoListener {
        /**
         * ExoMediaPlayer sends buffering start and end with the buffered percentage, and code
         * 10001 with rotation degrees.
         */
        boolean onInfo(MediaPlayer2 mp, int arg1, int arg2);
    }

    interface OnErrorListener {
        /**
         * ExoMediaPlayer passes a platform MediaPlayer error constant as frameworkErr and the
         * Media3 error code as implErr.
         */
        boolean onError(MediaPlayer2 mp, int frameworkErr, int implErr);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayer2 mp);
    }
}
