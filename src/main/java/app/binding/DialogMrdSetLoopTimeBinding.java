/*
 * Gives typed access to the ten required children of the dialog_mrd_set_loop_time layout, whose
 * root must be a ConstraintLayout. Both inflate methods pass through bind. bind checks each id in
 * turn and throws with the resource name of the first one missing, so a returned object has no
 * null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;
import app.resids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class DialogMrdSetLoopTimeBinding {
  /**
   * Root of the dialog layout, returned by getRoot; it is the view passed to bind, cast once at
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final LinearLayout llCrateBookList;

  @NonNull
  public final ImageView noSetButton;

  @NonNull
  public final ImageView setButton;

  @NonNull
  public final LinearLayout stepperLayout;

  @NonNull
  public final AppCompatTextView tvConfirmChange;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private, reached only from bind after each of the ten lookups has returned a view.
   */
  private DialogMrdSetLoopTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMinus, @NonNull TextView btnPlus, @NonNull LinearLayout llCrateBookList,
      @NonNull ImageView noSetButton, @NonNull ImageView setButton,
      @NonNull LinearLayout stepperLayout, @NonNull AppCompatTextView tvConfirmChange,
      @NonNull TextView tvCount, @NonNull TextView tvLabel, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.llCrateBookList = llCrateBookList;
    this.noSetButton = noSetButton;
    this.setButton = setButton;
    this.stepperLayout = stepperLayout;
    this.tvConfirmChange = tvConfirmChange;
    this.tvCount = tvCount;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMrdSetLoopTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view detached, with no parent layout params, for callers that attach it
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMrdSetLoopTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; a non-null parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_mrd_set_loop_time, parent, false);
    // With true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMrdSetLoopTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so if btn_plus is absent, id is ViewIds.btn_plus when the throw
    // is reached.
    missingId: {
      id = ViewIds.btn_minus;
      // The view under btn_minus is cast to TextView; a view of an unrelated class with that id
      // throws ClassCastException here instead of breaking out.
      TextView btnMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = ViewIds.btn_plus;
      TextView btnPlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = ViewIds.ll_crate_book_list;
      LinearLayout llCrateBookList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCrateBookList == null) {
        break missingId;
      }

      id = ViewIds.no_set_button;
      ImageView noSetButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noSetButton == null) {
        break missingId;
      }

      id = ViewIds.set_button;
      ImageView setButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = ViewIds.stepper_layout;
      LinearLayout stepperLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepperLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_confirm_change;
      // The cast is to AppCompatTextView, so a plain TextView with this id fails here even though
      // it was found.
      AppCompatTextView tvConfirmChange = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmChange == null) {
        break missingId;
      }

      id = ViewIds.tv_count;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = ViewIds.tv_label;
      TextView tvLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      AppCompatTextView tvName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new DialogMrdSetLoopTimeBinding((ConstraintLayout) rootView, btnMinus, btnPlus,
          llCrateBookList, noSetButton, setButton, stepperLayout, tvConfirmChange, tvCount, tvLabel,
          tvName);
    }
    // Converts the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
