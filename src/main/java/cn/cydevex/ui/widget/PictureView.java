/*
 * ImageView that displays an ImageSource2 and can blur it. loadSource resets the view, then
 * decodes a local file at once or registers this view as the source's load listener and starts a
 * download, showing a placeholder meanwhile. Blurring runs on a BackgroundTask, and its result is
 * applied only if the same source and blur flag are still current. reset runs on every new source
 * and on detach, clearing the listener and the bitmaps. A styled square attribute makes onMeasure
 * force equal width and height.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import image.ImageSource2;
import image.BitmapUtils;

import app.http.BackgroundTask;

import res.ids.ProjectInfo;

import app.util3.Logger;

public class PictureView extends ImageView implements ImageSource2.LoadListener {
    private ImageSource2 source;
    /**
     * Source this view is registered on as listener; non-null only while a download started by
     * loadSource has not yet succeeded.
     */
    private ImageSource2 loadingSource;
    private Context context;
    private boolean square;
    /**
     * Unblurred decoded bitmap on display. It is cleared when handed to the blur task, and
     * loadSource reads it to decide whether a placeholder is still needed.
     */
    private Bitmap localBitmap;
    private boolean blur;
    /**
     * Blurred bitmap owned by this view; recycled when replaced or on reset.
     */
    private Bitmap blurredBitmap;

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        setPictureScaleType(ScaleType.CENTER_CROP);
    }

    private void applyBlur(final Bitmap bitmap) {
        // Captured so the completion can tell whether loadSource or reset replaced the request
        // while the task ran.
        final ImageSource2 taskSource = source;
        new BackgroundTask() {
            private Bitmap result;

            @Override
            protected void doInBackground() {
                result = BitmapUtils.blur(bitmap, 50, false);
            }

            @Override
            protected void onPostExecute() {
                // reset() (on detach or on a new source) may have cleared blur or replaced the
                // source while the task ran; the blurred bitmap is then recycled instead of shown.
                if (blur && source == taskSource) {
                    if (result != null) {
                        // The new bitmap is set before the old one is recycled, so the view never
                        // draws a recycled bitmap. The old != result check avoids recycling the
                        // bitmap just shown.
                        Bitmap old = blurredBitmap;
                        blurredBitmap = result;
                        setImageBitmap(result);
                        if (old != null && old != result) {
                            old.recycle();
                        }
                    }
                } else {
                    Logger.info("has clear when blur finish");
                    if (result != null) {
                        result.recycle();
                    }
                }
            }
        }.execute();

    }

    /**
     * setImageBitmap(null) comes before recycleBlurredBitmap so the view no longer references the
     * bitmap it recycles. Releasing the listener stops a late download callback from reaching this
     * view. localBitmap is only dropped, not recycled.
     */
    private void reset() {
        blur = false;
        source = null;
        localBitmap=null;
        setImageBitmap(null);
        recycleBlurredBitmap();
        releaseLoadingSource();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Defaults to not square when the attribute is absent; the TypedArray is recycled right
        // after use.
        TypedArray array = getContext().obtainStyledAttributes(attrs, ProjectInfo.pictureViewAttrs);
        square = array.getBoolean(ProjectInfo.pictureViewSquare, false);
        array.recycle();
    }

    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    public void setPictureScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In square mode both sides become widthSize. If only width is UNSPECIFIED it takes the
        // height size; if only height is UNSPECIFIED the width size stays; otherwise it takes the
        // smaller. Example: width EXACTLY 300 and height AT_MOST 200 measure as 200 x 200.
        if (!square) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != heightMode) {
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = heightSize;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            } else {
                widthSize = Math.min(widthSize, heightSize);
            }
        } else {
            widthSize = Math.min(widthSize, heightSize);
        }
        setMeasuredDimension(widthSize, widthSize);
    }

    private void recycleBlurredBitmap() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap=null;
        }
    }

    private void releaseLoadingSource() {
        if (loadingSource != null) {
            loadingSource.removeListener(this);
            loadingSource = null;
        }
    }

    private void setLocalFileImage(ImageSource2 imageSource2) {
        // If decoding returns null nothing changes, and whatever loadSource shows as placeholder
        // stays.
        localBitmap = imageSource2.loadBitmap();
        if (localBitmap != null) {
            if (blur) {
                // With blur on, the original goes to the blur task and localBitmap is cleared.
                // loadSource then shows the error placeholder until the blurred result arrives.
                applyBlur(localBitmap);
                localBitmap = null;
            } else {
                setImageBitmap(localBitmap);
            }
        }
    }

    /**
     * Only success is handled. On failure the placeholder stays, and the listener stays registered
     * until the next reset; state and errMsg are not read.
     */
    @Override
    public void onLoadFinish(ImageSource2 imageSource2, boolean result, int state, String errMsg) {
        if (result) {
            setLocalFileImage(imageSource2);
            releaseLoadingSource();
        }
    }

    public void loadSource(ImageSource2 imageSource2, boolean blur) {
        // Same source object and same blur flag means nothing to do, so rebinding does not restart
        // loading or flicker the placeholder.
        if(this.source==imageSource2&&this.blur==blur){
            return;
        }
        // Clearing first drops the previous listener and bitmaps before the new request is
        // recorded; a null source just leaves the view empty.
        reset();
        this.source = imageSource2;
        this.blur = blur;

        if (imageSource2 != null) {
            // A local file is decoded synchronously, a downloadable source loads asynchronously,
            // and a source with neither only gets a placeholder.
            if (imageSource2.hasLocalFile()) {
                setLocalFileImage(imageSource2);
            } else if (imageSource2.canDownload()) {
                loadingSource = imageSource2;
                loadingSource.addListener(this);
                loadingSource.load(this.context,false);
            }
            // Runs after loading has started. Blur mode always shows the error placeholder. Plain
            // mode shows the normal placeholder only when a local decode has not already put up a
            // bitmap.
            if (blur) {
                setImageBitmap(imageSource2.getErrorPlaceholder());
            } else {
                if(localBitmap==null){
                    setImageBitmap(imageSource2.getPlaceholder());
                }
            }
        }
    }

    public void setData(ImageSource2 imageSource2) {
        loadSource(imageSource2, false);
    }
}
