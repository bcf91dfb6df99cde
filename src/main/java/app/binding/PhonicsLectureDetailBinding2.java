/*
 * Gives typed access to the eighteen id-bound views of the activity_phonics_lecture_detail_pad
 * layout and to its root ConstraintLayout. The inflate overloads create the tree and pass its root
 * to bind, and bind can also be used on a root that was inflated elsewhere. bind resolves each
 * view by id in one fixed order, and the first missing one stops the whole binding with a
 * NullPointerException that names it, so no partly filled instance is ever made. The fields and
 * constructor parameters follow that same lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.business.widget.CornerImageView;
import com.saas.phonics.leap.R;

public final class PhonicsLectureDetailBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, found by R.id.content_card; it is a separate view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout contentCard;

  /**
   * Bound to the view whose id is iv_back, which must be a BaseBackTitle2View.
   */
  @NonNull
  public final BaseBackTitle2View backTitle;

  @NonNull
  public final CornerImageView ivBook;

  @NonNull
  public final ImageView ivBookDecor;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout llDubbingWork;

  @NonNull
  public final LinearLayout llFollowReadWork;

  @NonNull
  public final LinearLayout llInteractWork;

  @NonNull
  public final LinearLayout llReport;

  /**
   * A ProgressBar found at R.id.progress_wrap, not a layout that wraps other views.
   */
  @NonNull
  public final ProgressBar progressWrap;

  /**
   * Only the view is bound here; this class does not touch its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvFunctionList;

  @NonNull
  public final TextView tvDubbingWork;

  @NonNull
  public final TextView tvFollowReadWork;

  @NonNull
  public final TextView tvInteractWork;

  @NonNull
  public final TextView tvProgressLabel;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Arguments are stored as given; bind is the only caller, so each one has already been checked
   * for null.
   */
  private PhonicsLectureDetailBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentCard, @NonNull BaseBackTitle2View backTitle,
      @NonNull CornerImageView ivBook, @NonNull ImageView ivBookDecor, @NonNull ImageView ivLike,
      @NonNull LinearLayout llDubbingWork, @NonNull LinearLayout llFollowReadWork,
      @NonNull LinearLayout llInteractWork, @NonNull LinearLayout llReport,
      @NonNull ProgressBar progressWrap, @NonNull RecyclerView rvFunctionList,
      @NonNull TextView tvDubbingWork, @NonNull TextView tvFollowReadWork,
      @NonNull TextView tvInteractWork, @NonNull TextView tvProgressLabel,
      @NonNull TextView tvReport, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.backTitle = backTitle;
    this.ivBook = ivBook;
    this.ivBookDecor = ivBookDecor;
    this.ivLike = ivLike;
    this.llDubbingWork = llDubbingWork;
    this.llFollowReadWork = llFollowReadWork;
    this.llInteractWork = llInteractWork;
    this.llReport = llReport;
    this.progressWrap = progressWrap;
    this.rvFunctionList = rvFunctionList;
    this.tvDubbingWork = tvDubbingWork;
    this.tvFollowReadWork = tvFollowReadWork;
    this.tvInteractWork = tvInteractWork;
    this.tvProgressLabel = tvProgressLabel;
    this.tvReport = tvReport;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhonicsLectureDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent to take layout params from and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhonicsLectureDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the call returns the layout's root view, which is what bind expects, not
    // the parent.
    View root = inflater.inflate(R.layout.activity_phonics_lecture_detail_pad, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhonicsLectureDetailBinding2 bind(@NonNull View rootView) {
    // id tracks the most recent lookup so the error path below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.content_card;
      ConstraintLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // The type comes from this assignment: a view at iv_back of another type throws
      // ClassCastException here instead of reaching the missing-id path.
      BaseBackTitle2View backTitle = ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.iv_book;
      CornerImageView ivBook = ViewBindings.findChildViewById(rootView, id);
      if (ivBook == null) {
        break missingId;
      }

      id = R.id.iv_book_decor;
      ImageView ivBookDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivBookDecor == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ll_dubbing_work;
      LinearLayout llDubbingWork = ViewBindings.findChildViewById(rootView, id);
      if (llDubbingWork == null) {
        break missingId;
      }

      id = R.id.ll_follow_read_work;
      LinearLayout llFollowReadWork = ViewBindings.findChildViewById(rootView, id);
      if (llFollowReadWork == null) {
        break missingId;
      }

      id = R.id.ll_interact_work;
      LinearLayout llInteractWork = ViewBindings.findChildViewById(rootView, id);
      if (llInteractWork == null) {
        break missingId;
      }

      id = R.id.ll_report;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.progress_wrap;
      ProgressBar progressWrap = ViewBindings.findChildViewById(rootView, id);
      if (progressWrap == null) {
        break missingId;
      }

      id = R.id.rv_function_list;
      // Lookups run in a fixed order, so a failure here means every view before it was found.
      RecyclerView rvFunctionList = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctionList == null) {
        break missingId;
      }

      id = R.id.tv_dubbing_work;
      TextView tvDubbingWork = ViewBindings.findChildViewById(rootView, id);
      if (tvDubbingWork == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_work;
      TextView tvFollowReadWork = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadWork == null) {
        break missingId;
      }

      id = R.id.tv_interact_work;
      TextView tvInteractWork = ViewBindings.findChildViewById(rootView, id);
      if (tvInteractWork == null) {
        break missingId;
      }

      id = R.id.tv_progress_label;
      TextView tvProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; the argument order must match the
      // constructor's parameter list.
      return new PhonicsLectureDetailBinding2((ConstraintLayout) rootView, contentCard, backTitle,
          ivBook, ivBookDecor, ivLike, llDubbingWork, llFollowReadWork, llInteractWork, llReport,
          progressWrap, rvFunctionList, tvDubbingWork, tvFollowReadWork, tvInteractWork,
          tvProgressLabel, tvReport, tvTitle, tvUnit);
    }
    // Only the first missing view is reported: for example, if both ll_report and tv_unit were
    // absent, the message names ll_report, and tv_unit surfaces only once that one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
