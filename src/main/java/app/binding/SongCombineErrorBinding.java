/*
 * Wraps a view tree that is already inflated, with a ConstraintLayout root, one image and four
 * TextViews: title, subtitle, retry and return. Only bind is offered, so the caller inflates or
 * obtains the root and passes it in. bind checks five IDs in a fixed order and returns an instance
 * with every field non-null, or throws, naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

/**
 * Without an inflate method, this binding depends on the caller for the view tree and for
 * attaching it to any parent.
 */
public final class SongCombineErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView returnText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes through bind and its null checks.
   */
  private SongCombineErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView errorIcon, @NonNull TextView retryText, @NonNull TextView returnText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.retryText = retryText;
    this.returnText = returnText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongCombineErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out here to the throw. Only a full set of five views reaches the
    // return inside the block.
    missingId: {
      id = R.id.iv_song_combine_error;
      ImageView errorIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      // The order matters for the message: retry is checked before return, subtitle and title, so
      // it is reported first when several are missing.
      id = R.id.tv_song_combine_error_retry;
      TextView retryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.tv_song_combine_error_return;
      TextView returnText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (returnText == null) {
        break missingId;
      }

      id = R.id.tv_song_combine_error_subtitle;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Last lookup; a missing title is reported only when the other four views exist.
      id = R.id.tv_song_combine_error_title;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens after all lookups. A root that is not a ConstraintLayout fails here
      // with ClassCastException instead of the missing-view error.
      return new SongCombineErrorBinding((ConstraintLayout) rootView, errorIcon, retryText,
          returnText, subtitleText, titleText);
    }
    // Converts the ID of the view not found into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
