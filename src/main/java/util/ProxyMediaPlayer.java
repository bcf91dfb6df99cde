package util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * A MediaPlayer that prepares asynchronously as soon as its source is set, and starts once
 * prepared: start() while preparing only marks the start as pending (isPreparing is true until
 * then). A source that cannot be opened is reported to the error listener.
 */
public class ProxyMediaPlayer extends MediaPlayer {
    private boolean preparing;
    private boolean startPending;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private String sourceUrl;

    public ProxyMediaPlayer() {
        super.setOnPreparedListener(mp -> {
            preparing = false;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (startPending) {
                startPending = false;
                super.start();
            }
        });
        super.setOnErrorListener((mp, what, extra) -> {
            preparing = false;
            startPending = false;
            return errorListener != null && errorListener.onError(mp, what, extra);
        });
    }

    public void setSource(Context context, Uri uri) {
        sourceUrl = uri.toString();
        try {
            setDataSource(context, uri);
            preparing = true;
            prepareAsync();
        } catch (IOException | RuntimeException e) {
            preparing = false;
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
        }
    }

    /** the source last set, as a string */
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
            startPending = true;
        } else {
            super.start();
        }
    }

    @Override
    public void pause() {
        startPending = false;
        if (!preparing) {
            super.pause();
        }
    }

    @Override
    public void reset() {
        preparing = false;
        startPending = false;
        super.reset();
    }
}
