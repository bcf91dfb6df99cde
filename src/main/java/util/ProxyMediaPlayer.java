package util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * A MediaPlayer that prepares its source asynchronously as soon as it is set. start() called while
 * preparing plays once preparation ends; a source that cannot be set reports through the error
 * listener.
 */
public class ProxyMediaPlayer extends MediaPlayer {
    private String sourceUrl = "";
    private boolean preparing;
    private boolean startWhenPrepared;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    public ProxyMediaPlayer() {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    ProxyMediaPlayer.super.start();
                }
            }
        });
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                startWhenPrepared = false;
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    public void setSource(Context context, Uri uri) {
        sourceUrl = uri == null ? "" : uri.toString();
        try {
            setDataSource(context, uri);
            preparing = true;
            prepareAsync();
        } catch (Exception e) {
            preparing = false;
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public boolean isPreparing() {
        return preparing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void start() {
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        try {
            super.start();
        } catch (IllegalStateException e) {
            // not prepared (the source failed); the error listener has been told
        }
    }

    @Override
    public void reset() {
        preparing = false;
        startWhenPrepared = false;
        super.reset();
    }
}
