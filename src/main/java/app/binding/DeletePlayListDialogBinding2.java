/*
 * Holds typed references to the root ConstraintLayout and four text views of the
 * mrd_dlg_delete_play_list_pad layout, so callers reach them as fields instead of repeated view
 * lookups. Both inflate overloads create the view tree and hand its root to bind, and bind can
 * also be called on a root inflated elsewhere. bind fetches each required child by id in a fixed
 * order and throws at the first one that is absent, naming it. An instance only carries the view
 * references and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.saas.phonics.leap.R;

public final class DeletePlayListDialogBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancelDelete;

  @NonNull
  public final AppCompatTextView tvConfirmDelete;

  @NonNull
  public final AppCompatTextView tvDeleteContent;

  @NonNull
  public final AppCompatTextView tvDeleteTips;

  private DeletePlayListDialogBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvCancelDelete, @NonNull AppCompatTextView tvConfirmDelete,
      @NonNull AppCompatTextView tvDeleteContent, @NonNull AppCompatTextView tvDeleteTips) {
    this.rootView = rootView;
    this.tvCancelDelete = tvCancelDelete;
    this.tvConfirmDelete = tvConfirmDelete;
    this.tvDeleteContent = tvDeleteContent;
    this.tvDeleteTips = tvDeleteTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePlayListDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach gives a detached root that has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePlayListDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, so bind always receives that root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.mrd_dlg_delete_play_list_pad, parent, false);
    if (attachToParent) {
      // Despite @Nullable, parent must be non-null whenever attachToParent is true, or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePlayListDialogBinding2 bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, so the
    // constructor never runs with a null view.
    missingId: {
      id = R.id.tv_cancel_delete;
      AppCompatTextView tvCancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelDelete == null) {
        break missingId;
      }

      id = R.id.tv_confirm_delete;
      AppCompatTextView tvConfirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete_content;
      AppCompatTextView tvDeleteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteContent == null) {
        break missingId;
      }

      id = R.id.tv_delete_tips;
      AppCompatTextView tvDeleteTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTips == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new DeletePlayListDialogBinding2((ConstraintLayout) rootView, tvCancelDelete,
          tvConfirmDelete, tvDeleteContent, tvDeleteTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
