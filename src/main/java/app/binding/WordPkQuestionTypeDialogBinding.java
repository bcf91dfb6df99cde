/*
 * Binds the word PK question-type dialog layout: an inner dialog container, a close icon, a
 * confirm text, a title and four option texts become typed final fields. The three-argument
 * inflate builds the tree and hands it to bind. bind looks up the eight children in a fixed order
 * and throws with the resource name of the first one it cannot find. When every lookup succeeds,
 * it casts the root to ConstraintLayout and builds the instance. The sibling pad binding uses the
 * same ids with a different layout.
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

public final class WordPkQuestionTypeDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id below the root; it is a separate object from rootView.
   */
  @NonNull
  public final ConstraintLayout clDialog;

  /**
   * Typed as AppCompatImageView. A layout entry of a plain ImageView class would fail the typed
   * assignment in bind with ClassCastException.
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
   * Private; bind passes eight checked references plus the root.
   */
  private WordPkQuestionTypeDialogBinding(@NonNull ConstraintLayout rootView,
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
   * The only inflate overload; pass a null parent with attachToParent false to get a detached
   * tree.
   */
  @NonNull
  public static WordPkQuestionTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false, so the parent only builds layout params. addView attaches, and
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dlg_word_pk_question_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call searches the tree again and returns a new instance; no lookup result is cached.
   */
  @NonNull
  public static WordPkQuestionTypeDialogBinding bind(@NonNull View rootView) {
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

      // tv_title is resolved only inside this tree, so the same id name in other layouts does not
      // interfere.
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

      // Reached only when all eight lookups succeed. A root of another type still throws
      // ClassCastException at the cast.
      return new WordPkQuestionTypeDialogBinding((ConstraintLayout) rootView, clDialog, ivClose,
          tvConfirm, tvListenWord, tvPictureMeaning, tvRandomType, tvTitle, tvWordMeaning);
    }
    // Only a break reaches here, with id set to the first absent view. For example, if tv_confirm
    // and tv_word_meaning are both missing, tv_confirm is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
