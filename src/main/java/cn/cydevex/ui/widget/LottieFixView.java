/*
 * Lottie animation view that switches system animations on inside its internal drawable at
 * construction and reports animation failures to Analytics. Each report holds the host activity's
 * class name and, if one was set, the last URL given to setAnimationFromUrl. That URL is the only
 * state shared between the override and the failure listener.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.analytics.Analytics;

import richtext.ActivityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.airbnb.lottie.LottieListener;

public class LottieFixView extends LottieAnimationView {

    private String animationUrl;

    public LottieFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs once from the constructor, after the super constructor has built the drawable that
     * enableSystemAnimations reads.
     */
    private void setup() {
        enableSystemAnimations();
        setFailureListener(new LottieListener<Throwable>(){
            // Not a LottieListener method itself; onResult delegates here. The message is the
            // class name plus " " when no URL is known, or " : " and the URL.
            public void onError(Throwable err) {
                Analytics.reportModuleMessage("lottie err",ActivityUtils.findActivity(LottieFixView.this).getClass().getName()
                +(animationUrl==null?" ":" : "+animationUrl));
            }

            @Override
            public void onResult(Throwable result) {
                onError(result);
            }
        });
    }

    private void enableSystemAnimations() {
        try {
            // Looks up a non-public field and method of the library by name. The parameter type
            // must be exactly Boolean.class for getDeclaredMethod to match. If either member is
            // absent, the exception is caught and printed and the view keeps the library's default
            // behaviour.
            Field lottieDrawableField = LottieAnimationView.class.getDeclaredField("lottieDrawable");
            lottieDrawableField.setAccessible(true);
            LottieDrawable lottieDrawable = (LottieDrawable) lottieDrawableField.get(LottieFixView.this);
            String methodName = "setSystemAnimationsAreEnabled";

            Method method = LottieDrawable.class.getDeclaredMethod(methodName, Boolean.class);
            method.setAccessible(true);
            method.invoke(lottieDrawable, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        // Stored before delegating, so a failure reported for this load can already include the
        // URL.
        this.animationUrl=url;
        super.setAnimationFromUrl(url);
    }
}
