/*
 * Exposes the close ImageView, the LottieFixView and the TextView of an already inflated
 * ConstraintLayout tree as final fields. The single factory, bind, checks R.id.iv_close_anim,
 * R.id.lav_anim and R.id.tv_name_desc in that order. It throws a NullPointerException with the
 * resource name of the first absent one. The root object is kept both as rootView and as
 * contentRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * Lottie 动画视图绑定。
 */
public final class LottieCloseAnimPadBinding {

    /**
     * Returned by getRoot; it is the very object also stored in contentRoot.
     */
    private final ConstraintLayout rootView;

    /** 根布局本身。 */
    public final ConstraintLayout contentRoot;

    public final ImageView ivCloseAnim;

    public final LottieFixView lavAnim;

    public final TextView tvNameDesc;


    private LottieCloseAnimPadBinding(ConstraintLayout rootView, ConstraintLayout contentRoot,
            ImageView ivCloseAnim, LottieFixView lavAnim, TextView tvNameDesc) {
        this.rootView = rootView;
        this.contentRoot = contentRoot;
        this.ivCloseAnim = ivCloseAnim;
        this.lavAnim = lavAnim;
        this.tvNameDesc = tvNameDesc;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LottieCloseAnimPadBinding bind(View rootView) {
        // The root is cast before the lookups, so a root that is not a ConstraintLayout fails
        // first, whatever children it has.
        ConstraintLayout contentRoot = (ConstraintLayout) rootView;
        int id;
        // Breaking out of this block skips the constructor; id then names the lookup that returned
        // null.
        missingId: {
            id = R.id.iv_close_anim;
            ImageView ivCloseAnim = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCloseAnim == null) {
                break missingId;
            }

            id = R.id.lav_anim;
            LottieFixView lavAnim = (LottieFixView) ViewBindings.findChildViewById(rootView, id);
            if (lavAnim == null) {
                break missingId;
            }

            id = R.id.tv_name_desc;
            TextView tvNameDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNameDesc == null) {
                break missingId;
            }

            // The root is passed twice, once for rootView and once for contentRoot.
            return new LottieCloseAnimPadBinding(contentRoot, contentRoot,
                    ivCloseAnim, lavAnim, tvNameDesc);
        }
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
