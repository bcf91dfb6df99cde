/*
 * Binds the activity_dubbing_stage layout, whose root must be a FrameLayout, to a title bar field
 * and a nested binding for the loading overlay. bind resolves the title bar first. It then finds
 * the view under iLoading and wraps it with RotateSourceDownloadBinding.bind, so that view's
 * children are reached through loadingView. A missing id ends in a NullPointerException that names
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * 配音舞台页面视图绑定。
 */
public final class DubbingStageBinding {

    private final FrameLayout rootView;

    /** 页面公共标题栏。 */
    public final BaseBackTitle2View backTitle;

    /** 页面资源加载覆盖层。 */
    public final RotateSourceDownloadBinding loadingView;


    private DubbingStageBinding(FrameLayout rootView, BaseBackTitle2View backTitle,
            RotateSourceDownloadBinding loadingView) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.loadingView = loadingView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DubbingStageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation itself never attaches the root; addView does so afterwards, and only when
     * attachToParent is true, which requires a non-null parent.
     */
    public static DubbingStageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dubbing_stage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DubbingStageBinding bind(View rootView) {
        int id;
        // A break leaves id set to the id that was not found, and the throw after the block
        // reports it.
        missingId: {
            id = R.id.backTitle;
            BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.iLoading;
            // Fetched as a plain View because its children are bound by
            // RotateSourceDownloadBinding, not by this class.
            View iLoading = ViewBindings.findChildViewById(rootView, id);
            if (iLoading == null) {
                break missingId;
            }
            RotateSourceDownloadBinding loadingView = RotateSourceDownloadBinding.bind(iLoading);

            // The FrameLayout cast runs only after both lookups succeed, so a wrong root type is
            // reported after any missing id.
            return new DubbingStageBinding((FrameLayout) rootView, backTitle, loadingView);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
