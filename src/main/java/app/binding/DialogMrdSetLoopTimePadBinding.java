/*
 * Gives typed access to the ten required children of the dialog_mrd_set_loop_time_pad layout; the
 * minus and plus controls are typed as Button. Both inflate methods go through bind. bind checks
 * each id in turn and either returns a fully filled object or throws with the name of the first
 * missing one. The root must be a ConstraintLayout, and that is checked only once every child has
 * been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DialogMrdSetLoopTimePadBinding {
  /**
   * Root of the dialog, returned by getRoot and set from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so the layout must put a Button or a subclass under btn_minus.
   */
  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnPlus;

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
   * Private, so bind is the only way to build one, and only after every lookup has succeeded.
   */
  private DialogMrdSetLoopTimePadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMinus, @NonNull Button btnPlus, @NonNull LinearLayout llCrateBookList,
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
  public static DialogMrdSetLoopTimePadBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view without a parent, so it gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMrdSetLoopTimePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a given parent only decides the root's layout params.
    View root = inflater.inflate(R.layout.dialog_mrd_set_loop_time_pad, parent, false);
    // A true flag with a null parent fails at addView, so true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMrdSetLoopTimePadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each search; if set_button is the first missing id, the exception names
    // set_button.
    missingId: {
      id = ViewIds.btn_minus;
      // Casting to Button means a view of another class with this id throws ClassCastException
      // instead of breaking out.
      Button btnMinus = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = ViewIds.btn_plus;
      Button btnPlus = (Button) ViewBindings.findChildViewById(rootView, id);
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
      // AppCompatTextView is required here; a plain TextView with this id fails the cast.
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

      // Reached only after all ten lookups succeed; this cast is the single check that the root is
      // a ConstraintLayout.
      return new DialogMrdSetLoopTimePadBinding((ConstraintLayout) rootView, btnMinus, btnPlus,
          llCrateBookList, noSetButton, setButton, stepperLayout, tvConfirmChange, tvCount, tvLabel,
          tvName);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
