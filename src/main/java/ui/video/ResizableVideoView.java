/*
 * A VideoView that takes the size its parent offers instead of the video's own proportions.
 */
package ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

public class ResizableVideoView extends VideoView {
    public ResizableVideoView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize(0, spec) returns the spec size for EXACTLY or AT_MOST and 0 for
        // UNSPECIFIED. For example, a 1080 AT_MOST width yields 1080 whatever the video's aspect.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
