/*
 * Spinning download icon: a RotateImageView whose rotation duration comes from a local field, set
 * to 1000 before the constructor starts the rotation.
 */
package com.alvevel.yueduying.lecture.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alvevel.base.widget.RotateImageView;
import com.saas.phonics.leap.R;

public final class SongPKSourceDownloading extends RotateImageView {

    /**
     * Backs getDuration and setDuration; the constructor assigns 1000 before startRotation() is
     * called.
     */
    private long duration;
    
    @Override
    protected long getDuration() {
        return duration;
    }

    @Override
    protected void setDuration(long duration) {
        this.duration = duration;
    }

    public SongPKSourceDownloading(Context context) {
        this(context, null);
    }

    public SongPKSourceDownloading(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        duration = 1000;
        setImageResource(R.drawable.song_pk_source_download_icon);
        startRotation();
    }

}
