/*
 * Binds the pad variant of the word PK question-type dialog. It has the same eight ids and field
 * types as the non-pad binding but inflates dlg_word_pk_question_type_pad. inflate builds the tree
 * from that layout and delegates to bind. bind finds each child in a fixed order, stops at the
 * first missing one and throws with its resource name. Otherwise it casts the root and stores
 * every reference in final fields. Code written against one of the two bindings cannot take the
 * other, because they are distinct classes with no shared type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.saas.phonics.leap.R;

public final class WordPkQuestionTypePadDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id as a child of the root, so it is never the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clDialog;

  /**
   * Declared as AppCompatImageView. The view class used in this layout for iv_close must be
   * assignable to that type, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvListenWord;

  @NonNull
  public final TextView tvPictureMeaning;

  @NonNull
  public final TextView tvRandomType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWordMeaning;

  /**
   * Private constructor; only bind creates instances, after its null checks.
   */
  private WordPkQuestionTypePadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialog, @NonNull AppCompatImageView ivClose,
      @NonNull TextView tvConfirm, @NonNull TextView tvListenWord, @NonNull TextView tvPictureMeaning,
      @NonNull TextView tvRandomType, @NonNull TextView tvTitle, @NonNull TextView tvWordMeaning) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
    this.tvListenWord = tvListenWord;
    this.tvPictureMeaning = tvPictureMeaning;
    this.tvRandomType = tvRandomType;
    this.tvTitle = tvTitle;
    this.tvWordMeaning = tvWordMeaning;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires all three arguments. For a detached tree, pass a null parent and false.
   */
  @NonNull
  public static WordPkQuestionTypePadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent only contributes layout params. Attaching is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dlg_word_pk_question_type_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind any tree whose root is a ConstraintLayout and which holds these ids, including one
   * inflated from the non-pad layout, since bind itself never checks which layout it came from.
   */
  @NonNull
  public static WordPkQuestionTypePadDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_listen_word;
      TextView tvListenWord = ViewBindings.findChildViewById(rootView, id);
      if (tvListenWord == null) {
        break missingId;
      }

      id = R.id.tv_picture_meaning;
      TextView tvPictureMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureMeaning == null) {
        break missingId;
      }

      id = R.id.tv_random_type;
      TextView tvRandomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomType == null) {
        break missingId;
      }

      // Lookups are scoped to this root's subtree, so a tv_title elsewhere in the window is not
      // picked up.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_word_meaning;
      TextView tvWordMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvWordMeaning == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded. It throws ClassCastException if
      // the root is another ViewGroup type.
      return new WordPkQuestionTypePadDialogBinding((ConstraintLayout) rootView, clDialog, ivClose,
          tvConfirm, tvListenWord, tvPictureMeaning, tvRandomType, tvTitle, tvWordMeaning);
    }
    // id names the first missing view in lookup order. For example, if iv_close and tv_random_type
    // are both absent, iv_close is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
