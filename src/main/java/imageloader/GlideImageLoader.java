package imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import res.ids.DrawableIds;

/**
 * Glide 封装
 */
public abstract class GlideImageLoader {

    private static final RequestOptions centerCropOptions;
    private static final RequestOptions placeholderOptions;
    public static final RequestOptions transitionOptions;
    // 弱引用避免影响 Activity 生命周期
    private static final Map<Activity, List<CustomTarget>> activityTargets = new WeakHashMap<>();

    static {
        centerCropOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        placeholderOptions = new RequestOptions()
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Caches both source and transformed results and disables animations; it is public so
        // callers can apply it to their own requests.
        transitionOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    /** 移除已完成或已清除的 target */
    static void unregisterTarget(Activity activity, CustomTarget target) {
        // Every terminal callback of a registered target calls this, so the activity's list drains
        // back to empty.
        removeTarget(activity, target);
    }

    /**
     * 验证context是否有效且未被销毁
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        // Only a null context or a finishing or destroyed Activity counts as dead. Application and
        // other non-Activity contexts always pass.
        Activity activity = findActivity(context);
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    /**
     * 检查有效性（避免无效context、空url、无效的ImageView导致的问题）
     */
    private static boolean canLoad(@Nullable Context context,
            @Nullable String url, @Nullable ImageView imageView) {
        // Whitespace-only URLs are rejected like null ones.
        return imageView != null && url != null && !url.trim().isEmpty()
                && isContextAlive(context);
    }

    /**
     * 清理异常状态的 ImageView（避免残留图片）
     */
    private static void clearImage(@Nullable ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        // The application context keeps Glide from rejecting a view whose activity is already
        // destroyed.
        Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
        // Zero or a negative id leaves the view empty after clearing.
        if (placeholderResId > 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * 提取 context 中的 Activity
     */
    @Nullable
    private static Activity findActivity(Context context) {
        Context current = context;
        // Unwraps wrappers until an Activity appears. A base that is not a ContextWrapper ends the
        // walk with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break; // 防止无限循环
            }
            current = base;
        }
        return null;
    }

    /** 加载图片并通过回调返回 Bitmap 副本 */
    public static void loadBitmap(Activity activity, String url, BitmapCallback callback) {
        // An empty URL is answered synchronously with null. A dead activity below returns without
        // any callback at all.
        if (url == null || url.trim().isEmpty()) {
            if (callback != null) {
                callback.onBitmapReady(null);
            }
            return;
        }

        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        Activity validActivity = weakActivity.get();
        if (validActivity == null || validActivity.isFinishing() || validActivity.isDestroyed()) {
            return;
        }

        // The target is registered before into(), because a memory cache hit can deliver
        // synchronously and the removal must find the entry.
        CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(
                    @NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition
            ) {
                unregisterTarget(validActivity, this);
                // Delivery is skipped entirely, with no null callback, when the bitmap is recycled
                // or the activity is ending.
                if (callback != null
                        && !resource.isRecycled()
                        && !validActivity.isFinishing()
                        && !validActivity.isDestroyed()) {

                    // Copying gives the caller a bitmap Glide will not recycle. A null config
                    // falls back to ARGB_8888.
                    Bitmap.Config bitmapConfig = resource.getConfig();
                    if (bitmapConfig == null) {
                        bitmapConfig = Bitmap.Config.ARGB_8888;
                    }
                    Bitmap targetBitmap = resource.copy(bitmapConfig, resource.isMutable());
                    // If the copy fails, the caller gets Glide's own bitmap, which may later be
                    // recycled.
                    if (targetBitmap == null) {
                        targetBitmap = resource;
                    }
                    callback.onBitmapReady(targetBitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                unregisterTarget(validActivity, this);
                if (callback != null
                        && !validActivity.isFinishing()
                        && !validActivity.isDestroyed()) {
                    callback.onBitmapReady(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                unregisterTarget(validActivity, this);
            }
        };

        // 注册目标以便管理生命周期
        registerTarget(validActivity, customTarget);

        // 创建位图请求
        Glide.with(validActivity)
                .asBitmap()
                .load(url)
                .into(customTarget);
    }

    /**
     * 加载网络或本地图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.imagePlaceholder);
            return;
        }

        Glide.with(imageView)
                .load(url)
                .apply(centerCropOptions)
                .listener(new FallbackRequestListener(context, imageView, null))
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder)
                .into(imageView);
    }

    /**
     * 加载网络图片（无动画）
     */
    public static void loadImageNoTransition(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.imagePlaceholder);
            return;
        }

        // There is no fallback listener here, so a failure never retries on a backup host.
        Glide.with(imageView)
                .load(url)
                .apply(centerCropOptions)
                .dontAnimate()
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder)
                .into(imageView);
    }

    /**
     * 居中裁剪加载图片
     */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.imagePlaceholder);
            return;
        }

        // Cloning leaves the shared static options untouched, and the retry receives this same
        // set.
        RequestOptions requestOptions = centerCropOptions.clone()
                .centerCrop()
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder);

        Glide.with(imageView)
                .load(url)
                .apply(requestOptions)
                .listener(new FallbackRequestListener(context, imageView, requestOptions))
                .into(imageView);
    }

    /**
     * 加载圆角边图片
     */
    public static void loadRoundedImage(
            Context context,
            String url,
            ImageView imageView,
            int cornerRadius
    ) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.imagePlaceholder);
            return;
        }

        RequestOptions roundedOptions = roundedOptions(cornerRadius);

        Glide.with(imageView)
                .load(url)
                .apply(roundedOptions)
                .listener(new FallbackRequestListener(context, imageView, roundedOptions))
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    /**
     * 下载图片文件并解码为Bitmap（带回调）
     */
    public static void loadBitmapCallback(
            Context context,
            String url,
            LoadCompleteListener listener
    ) {
        if (url == null || url.trim().isEmpty() || !isContextAlive(context)) {
            if (listener != null) {
                listener.onLoadComplete(false, null, url);
            }
            return;
        }

        // The listener's third argument is the file path on success and the URL otherwise. Invalid
        // input is answered synchronously.
        Glide.with(context)
                .asFile()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(
                            @NonNull File resource,
                            @Nullable Transition<? super File> transition
                    ) {
                        // Decodes at full size with no sampling. A null result reports failure but
                        // still passes the path.
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        if (listener != null) {
                            listener.onLoadComplete(
                                    bitmap != null,
                                    bitmap,
                                    resource.getAbsolutePath()
                            );
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable error) {
                        if (listener != null) {
                            listener.onLoadComplete(false, null, url);
                        }
                    }

                    // A cleared request never calls the listener.
                    @Override
                    public void onLoadCleared(@Nullable Drawable errorDrawable) {
                    }
                });
    }

    /**
     * 加载图片
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.imagePlaceholder);
            return;
        }

        Glide.with(imageView)
                .load(url)
                .apply(centerCropOptions)
                .listener(new FallbackRequestListener(context, imageView, null))
                .placeholder(DrawableIds.imagePlaceholder)
                .error(DrawableIds.imagePlaceholder)
                .into(imageView);
    }

    /**
     * Returns null when the resource cannot be decoded as a bitmap, such as a vector drawable.
     */
    public static Bitmap decodeResourceBitmap(Context context, int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            clearImage(imageView, DrawableIds.circleImagePlaceholder);
            return;
        }

        RequestOptions circleOptions = RequestOptions.circleCropTransform();

        Glide.with(context)
                .load(url)
                .apply(circleOptions)
                .listener(new FallbackRequestListener(context, imageView, circleOptions))
                .placeholder(DrawableIds.circleImagePlaceholder)
                .error(DrawableIds.circleImagePlaceholder)
                .into(imageView);
    }

    /**
     * 加载圆形图片，无占位图
     */
    public static void loadImageNoPlaceholder(Context context, String url, ImageView imageView) {
        if (!canLoad(context, url, imageView)) {
            // Zero skips the placeholder, so the view is left blank.
            clearImage(imageView, 0);
            return;
        }

        RequestOptions circleOptions = RequestOptions.circleCropTransform();

        Glide.with(context)
                .load(url)
                .listener(new FallbackRequestListener(context, imageView, circleOptions))
                .apply(circleOptions)
                .into(imageView);
    }

    /**
     * 加载视频指定时间的帧
     */
    public static void loadVideoFrame(Context context, String url, ImageView imageView, long time) {
        Object model;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            model = url;
        } else {
            model = url != null ? Uri.fromFile(new File(url)) : null;
        }

        // Glide reads the frame time in microseconds. DATA caches the fetched source, not the
        // extracted frame.
        Glide.with(context)
                .asBitmap()
                .load(model)
                .apply(new RequestOptions()
                        .frame(time)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                )
                .into(imageView);
    }

    // 注册 target
    private static void registerTarget(Activity activity, CustomTarget target) {
        synchronized (activityTargets) {
            // All map access holds the map's monitor, because WeakHashMap is not synchronized.
            List<CustomTarget> targets = activityTargets.computeIfAbsent(
                    activity, (key) -> new ArrayList()
            );
            targets.add(target);
        }
    }

    /**
     * 圆角图片配置
     *
     * @param borderRadius 圆角半径
     */
    public static RequestOptions roundedOptions(int borderRadius) {
        // Cropping runs before rounding, so the corners sit on the final bounds. RoundedCorners
        // rejects a radius of zero or less.
        return new RequestOptions()
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(borderRadius)
                );
    }

    // 移除 target
    private static void removeTarget(Activity activity, CustomTarget target) {
        synchronized (activityTargets) {
            List<CustomTarget> targets = activityTargets.get(activity);
            if (targets != null) {
                targets.remove(target);
                // Empty lists are dropped, so an activity with no pending targets keeps no entry.
                if (targets.isEmpty()) {
                    activityTargets.remove(activity);
                }
            }
        }
    }

    /**
     * 加载完成回调接口
     */
    public interface LoadCompleteListener {

        /**
         * 加载完成回调
         *
         * @param success 是否加载成功
         * @param bitmap 加载的位图，失败时为null
         * @param errorMessage 成功时为图片文件路径，失败时为原始url
         */
        void onLoadComplete(boolean success, Bitmap bitmap, String errorMessage);
    }

    public interface BitmapCallback {

        void onBitmapReady(@Nullable Bitmap bitmap);
    }


}
