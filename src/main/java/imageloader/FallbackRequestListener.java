package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AnalyticsReporter;

import app.http.ReserveDomainManager;
import app.util4.AppContext2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.host.HostSelectable;

import java.util.HashMap;

public final class FallbackRequestListener implements RequestListener<Drawable> {

    private final Context context;
    private final ImageView imageView;
    @Nullable
    private final RequestOptions requestOptions;

    public FallbackRequestListener(
            @NonNull Context context,
            @NonNull ImageView imageView,
            @Nullable RequestOptions requestOptions
    ) {
        this.context = context;
        this.imageView = imageView;
        this.requestOptions = requestOptions;
    }

    /** 切换到备用域名重试加载图片 */
    private static void loadBackupUrl(
            FallbackRequestListener listener,
            Target target,
            String backupUrl
    ) {
        // If the context has died since the first load failed, the retry is dropped.
        if (!GlideImageLoader.isContextAlive(listener.context)) {
            return;
        }

        Request request = target.getRequest();
        // There is no retry once the target has no request or its request has already completed.
        if (request == null || request.isComplete()) {
            return;
        }

        // The retry attaches no listener, so if the backup URL also fails, nothing falls back
        // further.
        RequestBuilder requestBuilder = Glide.with(listener.imageView)
                .load(backupUrl);
        if (listener.requestOptions != null) {
            requestBuilder.apply(listener.requestOptions);
        }
        requestBuilder.into(listener.imageView);
    }

    @Override
    public boolean onLoadFailed(
            @Nullable GlideException e,
            @Nullable Object model,
            @NonNull Target target,
            boolean isFirstResource
    ) {
        try {
            // Only String models can be mapped to a backup host; other models take the normal
            // failure path.
            if (!(model instanceof String)) {
                return false;
            }

            HostSelectable selector = ReserveDomainManager.getInstance()
                    .createSelector((String) model);
            if (!selector.isAvailable()) {
                return false;
            }

            String backupUrl = selector.getHost();
            new Handler(Looper.getMainLooper()).post(
                    () -> loadBackupUrl(this, target, backupUrl) // 需要在主线程执行
            );

            HashMap params = new HashMap();
            params.put("backUpUrl", backupUrl);
            params.put("err", (e != null) ? e.getMessage() : null);
            AnalyticsReporter.reportEventWithParams(
                    AppContext2.getContext(),
                    "GlideRequestListener",
                    "switch_source",
                    params
            );
            // Glide then skips the target's own failure handling, so the error drawable is not set
            // here.
            return true; // 表示已自行处理重试
        } catch (Throwable t) {
            // Any throw returns to Glide's normal failure path. If reporting throws after the
            // post, the retry still runs.
            return false;
        }
    }

    @Override
    public boolean onResourceReady(
            @NonNull Drawable resource,
            @NonNull Object model,
            @NonNull Target target,
            @NonNull DataSource dataSource,
            boolean isFirstResource
    ) {
        return false; // 返回false以允许后续正常处理
    }
}
