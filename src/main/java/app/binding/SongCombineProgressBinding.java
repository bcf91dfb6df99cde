/*
 * Binds a view tree with a ConstraintLayout root to typed fields: two images, a progress bar and
 * four text views. Instances come only from bind, called on a view the caller has already
 * inflated. bind resolves each ID in order, then either returns a binding with all fields non-null
 * or throws an exception naming the first absent ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class SongCombineProgressBinding {
  /**
   * Returned by getRoot. It is the rootView passed to bind, cast without a lookup.
   */
  private final ConstraintLayout rootView;

  public final ImageView ivSongCombine;

  public final ImageView ivSongCombineTip;

  public final ProgressBar pbSongCombine;

  public final TextView tvSongCombineProgress;

  public final TextView tvSongCombineSubtitle;

  public final TextView tvSongCombineTip;

  public final TextView tvSongCombineTitle;

  private SongCombineProgressBinding(ConstraintLayout rootView, ImageView ivSongCombine,
      ImageView ivSongCombineTip, ProgressBar pbSongCombine, TextView tvSongCombineProgress,
      TextView tvSongCombineSubtitle, TextView tvSongCombineTip, TextView tvSongCombineTitle) {
    this.rootView = rootView;
    this.ivSongCombine = ivSongCombine;
    this.ivSongCombineTip = ivSongCombineTip;
    this.pbSongCombine = pbSongCombine;
    this.tvSongCombineProgress = tvSongCombineProgress;
    this.tvSongCombineSubtitle = tvSongCombineSubtitle;
    this.tvSongCombineTip = tvSongCombineTip;
    this.tvSongCombineTitle = tvSongCombineTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup reassigns id before searching, so a break leaves the failing constant in id. A
   * view found with the wrong class throws ClassCastException at its cast instead. For example, if
   * both image views and pbSongCombine resolve but tv_song_combine_progress does not, the three
   * text lookups after it never run and the error names that resource.
   */
  public static SongCombineProgressBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.iv_song_combine;
      ImageView ivSongCombine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSongCombine == null) {
        break missingId;
      }

      id = ViewIds.iv_song_combine_tip;
      ImageView ivSongCombineTip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSongCombineTip == null) {
        break missingId;
      }

      id = ViewIds.pb_song_combine;
      ProgressBar pbSongCombine = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbSongCombine == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_progress;
      TextView tvSongCombineProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineProgress == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_subtitle;
      TextView tvSongCombineSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_tip;
      TextView tvSongCombineTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineTip == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_title;
      TextView tvSongCombineTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. Here rootView is cast for the first time, so a
      // root of another type is detected only after every child was found.
      return new SongCombineProgressBinding((ConstraintLayout) rootView, ivSongCombine,
          ivSongCombineTip, pbSongCombine, tvSongCombineProgress, tvSongCombineSubtitle,
          tvSongCombineTip, tvSongCombineTitle);
    }
    // Only the first missing ID is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
