/*
 * Binds the delete-playlist dialog layout so that its four text views can be reached as typed
 * final fields, with no repeated lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds every required child, casts the root to ConstraintLayout and builds
 * the instance. bind can also be called on its own for a tree inflated elsewhere. An instance
 * keeps only the references taken at bind time and never searches the tree again.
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

public final class DeletePlayListDialogBinding {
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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DeletePlayListDialogBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a container and
   * stays detached.
   */
  @NonNull
  public static DeletePlayListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePlayListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so that the parent only
    // supplies layout params. The explicit addView below then attaches the root. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.mrd_dlg_delete_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePlayListDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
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

      // The cast runs only after all four lookups succeed, and it throws ClassCastException if the
      // tree's root is not a ConstraintLayout.
      return new DeletePlayListDialogBinding((ConstraintLayout) rootView, tvCancelDelete,
          tvConfirmDelete, tvDeleteContent, tvDeleteTips);
    }
    // Reached only through a break, so id holds the first id in lookup order that was not found.
    // For example, if tv_cancel_delete is present but tv_confirm_delete is absent, the message
    // names tv_confirm_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
