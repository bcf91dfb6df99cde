/*
 * Helpers for finding the Activity and content container behind a View, and for copying a window's
 * pixels. findActivity unwraps ContextWrapper layers until it meets an Activity. captureWindow
 * copies the decor view into a bitmap with PixelCopy and reports the result on the main thread.
 */
package richtext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import res.ids.IdRes;

public abstract class ActivityUtils {

    public static Activity findActivity(final View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Walks the wrapper chain through getBaseContext and returns null once it reaches a base
        // context that is not a wrapper without having found an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getRootActivity(Activity activity){
        // Follows getParent recursively, so an activity embedded in a parent activity resolves to
        // the outermost one.
        if(activity.getParent() != null){
            return getRootActivity(activity.getParent());
        }
        return activity;
    }

    public static ViewGroup findContentView(Activity activity) {
        View contentView = activity.findViewById(IdRes.content_container);
        if(contentView instanceof ViewGroup){
            return (ViewGroup) contentView;
        }
        // Falls back to the window's decor view; if that is not a FrameLayout the cast throws and
        // null is returned.
        try {
            return (FrameLayout) activity.getWindow().getDecorView();
        } catch (Throwable e) {
            return null;
        }
    }

    public interface CaptureCallback {
        void onCopyFailed();
        void onCopySucceeded(Bitmap bitmap);
    }


    public static  void captureWindow(Activity activity, final CaptureCallback callback) {
        // With no activity or no window, neither callback is ever invoked.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View v = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has not been laid out yet and reports zero
        // width or height.
        final Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        PixelCopy.request(activity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
            if (copyResult == PixelCopy.SUCCESS) {
                if (callback != null) {
                    callback.onCopySucceeded(bitmap);
                }
            } else {
                if (callback != null) {
                    callback.onCopyFailed();
                }
            }
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
