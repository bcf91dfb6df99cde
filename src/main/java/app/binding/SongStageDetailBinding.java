/*
 * Gives typed access to the activity_song_stage_detail layout: a title bar; man and woman partner
 * ConstraintLayouts, each paired with a CornerImageView and a FrameLayout; a partner LinearLayout;
 * two TextViews; and a loading overlay held as a nested RotateSourceDownloadBinding. inflate
 * builds the tree, and bind finds every child in a fixed order. A missing id throws a
 * NullPointerException that names it. The root ConstraintLayout is stored both as rootView and as
 * contentRoot, and the overlay's own children are reached through loadingView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.business.widget.CornerImageView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * 歌曲舞台详情页面视图绑定。
 */
public final class SongStageDetailBinding {

    /**
     * Returned by getRoot; bind passes the same object here and to contentRoot.
     */
    private final ConstraintLayout rootView;

    /** 页面公共标题栏。 */
    public final BaseBackTitle2View backTitle;

    /**
     * All public fields are non-null after construction, because bind throws before building a
     * binding with any child missing.
     */
    public final ConstraintLayout clManPartner;

    public final ConstraintLayout clWomanPartner;

    /** 页面资源加载覆盖层。 */
    public final RotateSourceDownloadBinding loadingView;

    /**
     * Both avatar fields are cast to CornerImageView, so the layout must use that class, or a
     * subclass, under ivManAvatar and ivWomanAvatar.
     */
    public final CornerImageView ivManAvatar;

    public final CornerImageView ivWomanAvatar;

    public final LinearLayout llPartnerContainer;

    /** 根布局本身。 */
    public final ConstraintLayout contentRoot;

    public final TextView tvSelectTip;

    public final TextView tvStartSing;

    /**
     * Bound from R.id.v_man_selected, so the id's spelling differs from this field's name; the
     * same holds for vWomanSelected and R.id.v_woman_selected.
     */
    public final FrameLayout vManSelected;

    public final FrameLayout vWomanSelected;


    /**
     * The parameter order is not the field order: loadingView follows clWomanPartner, and
     * contentRoot follows llPartnerContainer. The call in bind must keep the same positions when a
     * view is added.
     */
    private SongStageDetailBinding(ConstraintLayout rootView, BaseBackTitle2View backTitle,
            ConstraintLayout clManPartner, ConstraintLayout clWomanPartner,
            RotateSourceDownloadBinding loadingView, CornerImageView ivManAvatar,
            CornerImageView ivWomanAvatar, LinearLayout llPartnerContainer,
            ConstraintLayout contentRoot, TextView tvSelectTip, TextView tvStartSing,
            FrameLayout vManSelected, FrameLayout vWomanSelected) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.clManPartner = clManPartner;
        this.clWomanPartner = clWomanPartner;
        this.loadingView = loadingView;
        this.ivManAvatar = ivManAvatar;
        this.ivWomanAvatar = ivWomanAvatar;
        this.llPartnerContainer = llPartnerContainer;
        this.contentRoot = contentRoot;
        this.tvSelectTip = tvSelectTip;
        this.tvStartSing = tvStartSing;
        this.vManSelected = vManSelected;
        this.vWomanSelected = vWomanSelected;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SongStageDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attach set to false, the parent only shapes layout params; addView attaches the root
     * afterwards when attachToParent is true, and that needs a non-null parent.
     */
    public static SongStageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_song_stage_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SongStageDetailBinding bind(View rootView) {
        int id;
        // Any break jumps to the throw after this block, with id naming the view whose lookup
        // returned null.
        missingId: {
            id = R.id.backTitle;
            BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.clManPartner;
            ConstraintLayout clManPartner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clManPartner == null) {
                break missingId;
            }

            id = R.id.clWomanPartner;
            ConstraintLayout clWomanPartner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clWomanPartner == null) {
                break missingId;
            }

            // The overlay is found as a plain View and wrapped by RotateSourceDownloadBinding.bind
            // before the avatar lookups run.
            id = R.id.iLoading;
            View iLoading = ViewBindings.findChildViewById(rootView, id);
            if (iLoading == null) {
                break missingId;
            }
            RotateSourceDownloadBinding loadingView = RotateSourceDownloadBinding.bind(iLoading);

            id = R.id.ivManAvatar;
            CornerImageView ivManAvatar = (CornerImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivManAvatar == null) {
                break missingId;
            }

            id = R.id.ivWomanAvatar;
            CornerImageView ivWomanAvatar = (CornerImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivWomanAvatar == null) {
                break missingId;
            }

            id = R.id.llPartnerContainer;
            LinearLayout llPartnerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPartnerContainer == null) {
                break missingId;
            }

            // The root cast comes after seven lookups, so a missing child among them is reported
            // before a root that is not a ConstraintLayout.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = R.id.tvSelectTip;
            TextView tvSelectTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTip == null) {
                break missingId;
            }

            id = R.id.tvStartSing;
            TextView tvStartSing = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartSing == null) {
                break missingId;
            }

            id = R.id.v_man_selected;
            FrameLayout vManSelected = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (vManSelected == null) {
                break missingId;
            }

            id = R.id.v_woman_selected;
            FrameLayout vWomanSelected = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (vWomanSelected == null) {
                break missingId;
            }

            // contentRoot fills both the rootView and the contentRoot parameters.
            return new SongStageDetailBinding(contentRoot, backTitle, clManPartner,
                    clWomanPartner, loadingView, ivManAvatar, ivWomanAvatar, llPartnerContainer,
                    contentRoot, tvSelectTip, tvStartSing, vManSelected, vWomanSelected);
        }
        // For example, if v_woman_selected is absent, the ten lookups before it succeed, id equals
        // R.id.v_woman_selected, and the message ends in id/v_woman_selected.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
