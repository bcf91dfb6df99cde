/*
 * Wraps the splash layout, whose root is a FrameLayout with no children bound. inflate builds
 * activity_splash, and bind only casts the root. The root field and getRoot return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.saas.phonics.leap.R;

public final class SplashBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    private final FrameLayout rootView;

    private SplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // A null rootView throws NullPointerException with the message rootView instead of failing
        // at the cast.
        if (rootView != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            // One FrameLayout fills both parameters, so root and getRoot always give the same
            // view.
            return new SplashBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.activity_splash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
