/*
 * Wraps the image view and four text views of a ConstraintLayout-rooted layout in an immutable
 * holder. bind, the only way to create one, takes an already inflated root and looks up five
 * required descendants in order. It throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class SongCombineErrorBinding2 {
    private final ConstraintLayout rootView;

    public final ImageView ivSongCombineError;

    public final TextView tvSongCombineErrorRetry;

    public final TextView tvSongCombineErrorReturn;

    public final TextView tvSongCombineErrorSubtitle;

    public final TextView tvSongCombineErrorTitle;

    private SongCombineErrorBinding2(
        ConstraintLayout rootView,
        ImageView ivSongCombineError,
        TextView tvSongCombineErrorRetry,
        TextView tvSongCombineErrorReturn,
        TextView tvSongCombineErrorSubtitle,
        TextView tvSongCombineErrorTitle
    ) {
        this.rootView = rootView;
        this.ivSongCombineError = ivSongCombineError;
        this.tvSongCombineErrorRetry = tvSongCombineErrorRetry;
        this.tvSongCombineErrorReturn = tvSongCombineErrorReturn;
        this.tvSongCombineErrorSubtitle = tvSongCombineErrorSubtitle;
        this.tvSongCombineErrorTitle = tvSongCombineErrorTitle;
    }

    /**
     * The order is iv_song_combine_error, then the retry, return, subtitle and title text views;
     * the root must be a ConstraintLayout for the final cast.
     */
    public static SongCombineErrorBinding2 bind(View view) {
        // id is updated before every lookup; if everything but tv_song_combine_error_title exists,
        // id holds that id at the throw.
        int id = R.id.iv_song_combine_error;
        ImageView ivSongCombineError = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_song_combine_error);
        if(ivSongCombineError != null) {
            id = R.id.tv_song_combine_error_retry;
            TextView tvSongCombineErrorRetry = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_error_retry);
            if(tvSongCombineErrorRetry != null) {
                id = R.id.tv_song_combine_error_return;
                TextView tvSongCombineErrorReturn = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_error_return);
                if(tvSongCombineErrorReturn != null) {
                    id = R.id.tv_song_combine_error_subtitle;
                    TextView tvSongCombineErrorSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_error_subtitle);
                    if(tvSongCombineErrorSubtitle != null) {
                        id = R.id.tv_song_combine_error_title;
                        TextView tvSongCombineErrorTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_song_combine_error_title);
                        if(tvSongCombineErrorTitle != null) {
                            // The retry, return, subtitle and title arguments are all TextView, so
                            // their order must match the constructor's parameters exactly, or
                            // views are bound to the wrong fields without a compile error.
                            return new SongCombineErrorBinding2((ConstraintLayout)view, ivSongCombineError, tvSongCombineErrorRetry, tvSongCombineErrorReturn, tvSongCombineErrorSubtitle, tvSongCombineErrorTitle);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the root passed to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
