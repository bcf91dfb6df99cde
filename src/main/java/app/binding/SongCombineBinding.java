/*
 * Holds the image, progress bar and text views of a layout whose root is a ConstraintLayout. Only
 * bind creates instances: it takes a view the caller has already inflated and finds seven required
 * descendants by id in a fixed order. It then either builds the holder or throws a
 * NullPointerException naming the first absent view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

/**
 * The view fields are final and set once by the private constructor, which only bind calls.
 */
public final class SongCombineBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivSongCombine;

    public final ImageView ivSongCombineTip;

    public final ProgressBar pbSongCombine;

    public final TextView tvSongCombineProgress;

    public final TextView tvSongCombineSubtitle;

    public final TextView tvSongCombineTip;

    public final TextView tvSongCombineTitle;

    private SongCombineBinding(
        ConstraintLayout rootView,
        ImageView ivSongCombine,
        ImageView ivSongCombineTip,
        ProgressBar pbSongCombine,
        TextView tvSongCombineProgress,
        TextView tvSongCombineSubtitle,
        TextView tvSongCombineTip,
        TextView tvSongCombineTitle
    ) {
        this.rootView = rootView;
        this.ivSongCombine = ivSongCombine;
        this.ivSongCombineTip = ivSongCombineTip;
        this.pbSongCombine = pbSongCombine;
        this.tvSongCombineProgress = tvSongCombineProgress;
        this.tvSongCombineSubtitle = tvSongCombineSubtitle;
        this.tvSongCombineTip = tvSongCombineTip;
        this.tvSongCombineTitle = tvSongCombineTitle;
    }

    /**
     * view must be the ConstraintLayout root, since the success path casts it; a found child of
     * the wrong class throws ClassCastException at its own cast.
     */
    public static SongCombineBinding bind(View view) {
        // id follows each lookup so the thrown message points at the right view. For example, if
        // iv_song_combine and iv_song_combine_tip are found but pb_song_combine is not, id equals
        // R.id.pb_song_combine and no text views are searched.
        int id = R.id.iv_song_combine;
        ImageView ivSongCombine = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_song_combine);
        if(ivSongCombine != null) {
            id = R.id.iv_song_combine_tip;
            ImageView ivSongCombineTip = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_song_combine_tip);
            if(ivSongCombineTip != null) {
                id = R.id.pb_song_combine;
                // The ProgressBar is only referenced; its range and value are left as the layout
                // defines them.
                ProgressBar pbSongCombine = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pb_song_combine);
                if(pbSongCombine != null) {
                    id = R.id.tv_song_combine_progress;
                    TextView tvSongCombineProgress = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_progress);
                    if(tvSongCombineProgress != null) {
                        id = R.id.tv_song_combine_subtitle;
                        TextView tvSongCombineSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_subtitle);
                        if(tvSongCombineSubtitle != null) {
                            id = R.id.tv_song_combine_tip;
                            TextView tvSongCombineTip = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_tip);
                            if(tvSongCombineTip != null) {
                                id = R.id.tv_song_combine_title;
                                TextView tvSongCombineTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_title);
                                if(tvSongCombineTitle != null) {
                                    // Arguments follow the constructor's order. The four trailing
                                    // TextView parameters share a type, so swapping any two would
                                    // still compile.
                                    return new SongCombineBinding((ConstraintLayout) view, ivSongCombine, ivSongCombineTip,
                                            pbSongCombine, tvSongCombineProgress, tvSongCombineSubtitle, tvSongCombineTip,
                                            tvSongCombineTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives a name of the form package:id/entry for the stored id.
        throw new NullPointerException("Missing required view with ID: ".concat(
              view.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
