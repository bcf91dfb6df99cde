/*
 * Connects the activity_song_record_work_detail layout to typed fields: a title bar, a FrameLayout
 * media container, a like row with its ImageView and count TextView, and a share ImageView.
 * inflate builds the tree and calls bind. bind looks up six children in a fixed order and stops at
 * the first missing one, throwing a NullPointerException that names its resource. The root is cast
 * to ConstraintLayout only when the constructor is called, after all lookups have passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * 歌曲录制作品详情页面视图绑定。
 */
public final class RalviRaWorkDetailBinding {

    /**
     * Reached only through getRoot; no public field points at the root.
     */
    private final ConstraintLayout rootView;

    /** 页面公共标题栏。 */
    public final BaseBackTitle2View backTitle;

    /**
     * Every public field is non-null after construction, because bind refuses to build a binding
     * if any of them is absent.
     */
    public final FrameLayout flMediaContainer;

    public final ImageView ivSongWorkLike;

    public final ImageView ivSongWorkShare;

    public final LinearLayout llSongWorkLike;

    public final TextView tvSongWorkLikeCount;


    private RalviRaWorkDetailBinding(ConstraintLayout rootView, BaseBackTitle2View backTitle,
            FrameLayout flMediaContainer, ImageView ivSongWorkLike, ImageView ivSongWorkShare,
            LinearLayout llSongWorkLike, TextView tvSongWorkLikeCount) {
        this.rootView = rootView;
        this.backTitle = backTitle;
        this.flMediaContainer = flMediaContainer;
        this.ivSongWorkLike = ivSongWorkLike;
        this.ivSongWorkShare = ivSongWorkShare;
        this.llSongWorkLike = llSongWorkLike;
        this.tvSongWorkLikeCount = tvSongWorkLikeCount;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no container layout params and stays detached.
     */
    public static RalviRaWorkDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, which lets it shape the root's
     * layout params. addView then attaches the root only on request, and it needs a non-null
     * parent to do so.
     */
    public static RalviRaWorkDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_song_record_work_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RalviRaWorkDetailBinding bind(View rootView) {
        // id always holds the last id looked up, so the throw after the labeled block reports
        // exactly the view that failed.
        int id;
        missingId: {
            id = R.id.backTitle;
            BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.fl_media_container;
            FrameLayout flMediaContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flMediaContainer == null) {
                break missingId;
            }

            id = R.id.iv_song_work_like;
            ImageView ivSongWorkLike = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSongWorkLike == null) {
                break missingId;
            }

            id = R.id.iv_song_work_share;
            ImageView ivSongWorkShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSongWorkShare == null) {
                break missingId;
            }

            id = R.id.ll_song_work_like;
            LinearLayout llSongWorkLike = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llSongWorkLike == null) {
                break missingId;
            }

            id = R.id.tv_song_work_like_count;
            TextView tvSongWorkLikeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSongWorkLikeCount == null) {
                break missingId;
            }

            // The cast of rootView happens here, so a missing child is reported before a wrong
            // root type.
            return new RalviRaWorkDetailBinding((ConstraintLayout) rootView, backTitle,
                    flMediaContainer, ivSongWorkLike, ivSongWorkShare, llSongWorkLike,
                    tvSongWorkLikeCount);
        }
        // For example, when ll_song_work_like is absent, the four lookups before it succeed, id
        // equals R.id.ll_song_work_like, and the message ends in id/ll_song_work_like.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
