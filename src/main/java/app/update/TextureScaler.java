/*
 * Fits video from a MediaPlayer2 into a TextureView in two ways. scaleVideo resizes the view's
 * layout params against the screen or the parent, while scaleTexture keeps the view's size and
 * applies a transform matrix to its content. Both defer their work with textureView.post, so sizes
 * are read after layout. Both skip scaling while the video or view size is not positive and then
 * run the optional onComplete callback. The $default helpers substitute FILL_SCREEN and a null
 * callback for arguments flagged in a bit mask.
 */
package app.update;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import media.player.MediaPlayer2;

import app.util3.ScreenUtils;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextureScaler {

    @NotNull
    public static final TextureScaler INSTANCE = new TextureScaler();

    /**
     * In scaleTexture, FILL_SCREEN crops the content to cover the view and CENTER_INSIDE_PARENT
     * letterboxes it. In scaleVideo, FILL_SCREEN sizes the view against the screen's proportions
     * and CENTER_INSIDE_PARENT sizes it to fit inside the parent.
     */
    public enum ScaleType {
        FILL_SCREEN,
        CENTER_INSIDE_PARENT;

        @NotNull
        private static final EnumEntries<ScaleType> entries = EnumEntriesKt.enumEntries(values());
    }

    private TextureScaler() {
    }

    /**
     * The try covers only the post call, not the code that runs later. With a null player or a
     * zero video size, the callback runs and nothing is resized.
     */
    public final void scaleVideo(@NotNull Context context, @NotNull TextureView textureView, @Nullable MediaPlayer2 mediaPlayer, @NotNull ScaleType scaleType, @Nullable Function0 onComplete) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(textureView, "textureView");
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");

        try {
            textureView.post(() -> {
                int videoWidth = 0;

                int videoHeight = mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;

                if (mediaPlayer != null) {
                    videoWidth = mediaPlayer.getVideoWidth();
                }

                if (videoHeight <= 0 || videoWidth <= 0) {

                    if (onComplete != null) {
                        onComplete.invoke();
                    }

                } else {

                    if (scaleType == ScaleType.CENTER_INSIDE_PARENT) {
                        INSTANCE.fitToParent(textureView, videoWidth, videoHeight);
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    } else {

                        // Aspect ratios are compared against the whole screen, not the parent. The
                        // relatively wider side becomes MATCH_PARENT (-1), and the other side gets
                        // a computed pixel size. For example, a 1080x2340 screen and 1920x1080
                        // video give ratios 0.46 and 1.78, so width is -1 and height is (int)(1080
                        // / 1.78) = 607.
                        float videoAspectRatio = (float) videoWidth / videoHeight;

                        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();

                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        int screenHeight = ScreenUtils.getScreenHeight(context);

                        float screenAspectRatio = (float) screenWidth / screenHeight;

                        if (videoAspectRatio >= screenAspectRatio) {
                            layoutParams.width = -1;
                            int targetHeight = (int) (screenWidth / videoAspectRatio);
                            // If the computed side would be larger than the screen, it also
                            // becomes MATCH_PARENT instead of a pixel value.
                            layoutParams.height = targetHeight <= screenHeight ? targetHeight : -1;
                        } else {
                            layoutParams.height = -1;
                            int targetWidth = (int) (screenHeight * videoAspectRatio);
                            layoutParams.width = targetWidth <= screenWidth ? targetWidth : -1;
                        }

                        textureView.setLayoutParams(layoutParams);

                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back to FILL_SCREEN and no callback for the arguments flagged in mask
    public static void scaleVideo$default(TextureScaler scaler, Context context, TextureView textureView, MediaPlayer2 mediaPlayer, ScaleType scaleType, Function0 onComplete, int mask, Object marker) {
        // Bit 8 stands for the scaleType argument and bit 0x10 for onComplete. Context, view and
        // player are passed through as given, and marker is ignored.
        scaler.scaleVideo(context, textureView, mediaPlayer, (mask & 8) != 0 ? ScaleType.FILL_SCREEN : scaleType, (mask & 0x10) != 0 ? null : onComplete);
    }

    /**
     * Scales the video size by the smaller of the two parent-to-video ratios, so it fits inside
     * the parent with each side at least 1 px, and centres it when the params are FrameLayout
     * params. Nothing changes if the parent is not a ViewGroup or has zero width or height. For
     * example, a 1080x800 parent and 1920x1080 video give factor min(0.5625, 0.74) = 0.5625 and a
     * 1080x607 view.
     */
    private final void fitToParent(TextureView textureView, int videoWidth, int videoHeight) {
        View parentView = null;
        ViewParent parent = textureView.getParent();

        if (parent instanceof ViewGroup) {
            parentView = (ViewGroup) parent;
        }

        if (parentView != null) {
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();

            if (parentWidth > 0 && parentHeight > 0) {

                float scaleFactor = Math.min(
                        (float) parentWidth / videoWidth,
                        (float) parentHeight / videoHeight
                );

                int targetWidth = RangesKt.coerceAtLeast((int) (videoWidth * scaleFactor), 1);
                int targetHeight = RangesKt.coerceAtLeast((int) (videoHeight * scaleFactor), 1);

                ViewGroup.LayoutParams params = textureView.getLayoutParams();
                params.width = targetWidth;
                params.height = targetHeight;

                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                }

                textureView.setLayoutParams(params);
            }
        }
    }

    /**
     * Keeps the view's laid-out size and builds a matrix that maps the full view rectangle onto
     * targetRect, a rectangle with the video's aspect ratio centred on the view. If any of the
     * four sizes is non-positive, the transform is skipped and only the callback runs.
     */
    public final void scaleTexture(@NotNull TextureView textureView, @Nullable MediaPlayer2 mediaPlayer, @NotNull ScaleType scaleType, Function0 onComplete) {
        Intrinsics.checkNotNullParameter(textureView, "textureView");
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");

        try {
            textureView.post(() -> {
                int videoHeight = mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
                int videoWidth = mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;

                int textureViewWidth = textureView.getWidth();
                int textureViewHeight = textureView.getHeight();

                if (videoHeight <= 0 || videoWidth <= 0 || textureViewWidth <= 0 || textureViewHeight <= 0) {

                    if (onComplete != null) {
                        onComplete.invoke();
                    }

                } else {

                    float videoAspectRatio = (float) videoWidth / videoHeight;
                    float textureAspectRatio = (float) textureViewWidth / textureViewHeight;

                    RectF textureRect = new RectF(0.0f, 0.0f, textureViewWidth, textureViewHeight);
                    RectF targetRect = new RectF(textureRect);

                    if (scaleType == ScaleType.CENTER_INSIDE_PARENT) {

                        // Letterbox: the side that matches the view is kept and the other shrinks,
                        // leaving equal bars. For example, a 1080x1920 view and 1920x1080 video
                        // give scaledHeight 607.5 and top 656.25, so the content spans y 656.25 to
                        // 1263.75.
                        if (videoAspectRatio > textureAspectRatio) {
                            float scaledHeight = textureViewWidth / videoAspectRatio;
                            float heightDiff = textureViewHeight - scaledHeight;

                            targetRect.top = heightDiff / 2.0f;
                            targetRect.bottom = targetRect.top + scaledHeight;
                        } else {
                            float scaledWidth = textureViewHeight * videoAspectRatio;
                            float widthDiff = textureViewWidth - scaledWidth;

                            targetRect.left = widthDiff / 2.0f;
                            targetRect.right = targetRect.left + scaledWidth;
                        }

                    } else {
                        // Crop: the matching side is kept and the other grows past the view with a
                        // negative offset. With the same sizes, scaledWidth is 3413.3 and left is
                        // -1166.7, so the middle of the frame covers the view.
                        if (videoAspectRatio > textureAspectRatio) {
                            float scaledWidth = textureViewHeight * videoAspectRatio;
                            float widthDiff = textureViewWidth - scaledWidth;

                            targetRect.left = widthDiff / 2.0f;
                            targetRect.right = targetRect.left + scaledWidth;
                        } else {
                            float scaledHeight = textureViewWidth / videoAspectRatio;
                            float heightDiff = textureViewHeight - scaledHeight;

                            targetRect.top = heightDiff / 2.0f;
                            targetRect.bottom = targetRect.top + scaledHeight;
                        }
                    }

                    Matrix matrix = new Matrix();
                    matrix.setRectToRect(textureRect, targetRect, Matrix.ScaleToFit.FILL);

                    textureView.setTransform(null);
                    textureView.setTransform(matrix);

                    if (onComplete != null) {
                        onComplete.invoke();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Falls back to FILL_SCREEN and no callback for the arguments flagged in mask
    public static void scaleTexture$default(TextureScaler scaler, TextureView textureView, MediaPlayer2 mediaPlayer, ScaleType scaleType, Function0 onComplete, int mask, Object marker) {
        // Here bit 4 stands for scaleType and bit 8 for onComplete, because this method has one
        // fewer leading parameter than scaleVideo.
        scaler.scaleTexture(textureView, mediaPlayer, (mask & 4) != 0 ? ScaleType.FILL_SCREEN : scaleType, (mask & 8) != 0 ? null : onComplete);
    }
}
