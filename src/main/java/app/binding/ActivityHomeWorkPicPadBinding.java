/*
 * Wraps the inflated activity_home_work_pic_pad layout in one object, so callers can reach 24
 * child views and the root through final fields instead of repeated lookups. Both inflate methods
 * end in bind, and a caller that already holds an inflated view can call bind directly. bind looks
 * up every required id in a fixed order. It then either builds the object with one constructor
 * call or throws, naming the first id it could not find, so a returned object never holds a null
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;
import app.resids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ActivityHomeWorkPicPadBinding {
  /**
   * Root of the layout, returned by getRoot; bind puts the same object here and in the public root
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseBackTitle2View backTitle;

  @NonNull
  public final LinearLayout btnAction;

  @NonNull
  public final TextView btnComposition;

  @NonNull
  public final TextView btnPractice;

  @NonNull
  public final ViewPager2 ivExample;

  @NonNull
  public final ImageView ivFeedbackLeftMore;

  @NonNull
  public final ImageView ivFeedbackRightMore;

  @NonNull
  public final ImageView ivLeftMore;

  @NonNull
  public final ImageView ivPicGallery;

  @NonNull
  public final ImageView ivRightMore;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llFeedbackAction;

  /**
   * Same object as rootView: bind casts the passed view itself instead of searching for a child,
   * so this is not a descendant of the root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final ConstraintLayout topTabs;

  @NonNull
  public final TextView tvContinueUpload;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFeedbackPageNum;

  @NonNull
  public final TextView tvModifyHomework;

  @NonNull
  public final TextView tvPageNum;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadTips;

  @NonNull
  public final TextView tvViewAnswer;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Private, so instances only come from bind, which null-checks every child argument before
   * calling; rootView and root are both the view passed to bind.
   */
  private ActivityHomeWorkPicPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseBackTitle2View backTitle, @NonNull LinearLayout btnAction,
      @NonNull TextView btnComposition, @NonNull TextView btnPractice,
      @NonNull ViewPager2 ivExample, @NonNull ImageView ivFeedbackLeftMore,
      @NonNull ImageView ivFeedbackRightMore, @NonNull ImageView ivLeftMore,
      @NonNull ImageView ivPicGallery, @NonNull ImageView ivRightMore,
      @NonNull LinearLayout llAction, @NonNull LinearLayout llFeedbackAction,
      @NonNull ConstraintLayout root, @NonNull ScrollView svContainer,
      @NonNull ConstraintLayout topTabs, @NonNull TextView tvContinueUpload,
      @NonNull TextView tvDelete, @NonNull TextView tvFeedbackPageNum,
      @NonNull TextView tvModifyHomework, @NonNull TextView tvPageNum, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull TextView tvUploadTips, @NonNull TextView tvViewAnswer,
      @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.btnAction = btnAction;
    this.btnComposition = btnComposition;
    this.btnPractice = btnPractice;
    this.ivExample = ivExample;
    this.ivFeedbackLeftMore = ivFeedbackLeftMore;
    this.ivFeedbackRightMore = ivFeedbackRightMore;
    this.ivLeftMore = ivLeftMore;
    this.ivPicGallery = ivPicGallery;
    this.ivRightMore = ivRightMore;
    this.llAction = llAction;
    this.llFeedbackAction = llFeedbackAction;
    this.root = root;
    this.svContainer = svContainer;
    this.topTabs = topTabs;
    this.tvContinueUpload = tvContinueUpload;
    this.tvDelete = tvDelete;
    this.tvFeedbackPageNum = tvFeedbackPageNum;
    this.tvModifyHomework = tvModifyHomework;
    this.tvPageNum = tvPageNum;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvUploadTips = tvUploadTips;
    this.tvViewAnswer = tvViewAnswer;
    this.vpContent = vpContent;
  }

  /**
   * Gives the view to pass to setContentView or to add to a parent; it is the view that was
   * inflated or handed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWorkPicPadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params generated from a parent, and the false
    // flag means it is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWorkPicPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent only supplies layout params for
    // the new root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_home_work_pic_pad, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an id is missing the exception is thrown while the view
    // is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWorkPicPadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup writes its id into id before searching, so a break leaves id naming the failed
    // view; for example, if backTitle is found but btn_action is not, id holds ViewIds.btn_action
    // when control reaches the throw below.
    missingId: {
      id = ViewIds.backTitle;
      // findChildViewById returns null when no view under rootView has the id; a view that has the
      // id but is of another class makes the cast throw ClassCastException here instead of
      // breaking out.
      BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = ViewIds.btn_action;
      LinearLayout btnAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = ViewIds.btnComposition;
      TextView btnComposition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnComposition == null) {
        break missingId;
      }

      id = ViewIds.btnPractice;
      TextView btnPractice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPractice == null) {
        break missingId;
      }

      id = ViewIds.iv_example;
      // A ViewPager2 is expected under iv_example, so the cast fails if the layout puts a plain
      // ImageView there.
      ViewPager2 ivExample = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = ViewIds.iv_feedback_left_more;
      ImageView ivFeedbackLeftMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackLeftMore == null) {
        break missingId;
      }

      id = ViewIds.iv_feedback_right_more;
      ImageView ivFeedbackRightMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackRightMore == null) {
        break missingId;
      }

      id = ViewIds.iv_left_more;
      ImageView ivLeftMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLeftMore == null) {
        break missingId;
      }

      id = ViewIds.iv_pic_gallery;
      ImageView ivPicGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPicGallery == null) {
        break missingId;
      }

      id = ViewIds.iv_right_more;
      ImageView ivRightMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRightMore == null) {
        break missingId;
      }

      id = ViewIds.ll_action;
      LinearLayout llAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = ViewIds.ll_feedback_action;
      LinearLayout llFeedbackAction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackAction == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the twelve lookups above have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.sv_container;
      ScrollView svContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = ViewIds.topTabs;
      // topTabs is a nested ConstraintLayout found by id, separate from the root cast above.
      ConstraintLayout topTabs = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topTabs == null) {
        break missingId;
      }

      id = ViewIds.tv_continue_upload;
      TextView tvContinueUpload = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContinueUpload == null) {
        break missingId;
      }

      id = ViewIds.tv_delete;
      TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = ViewIds.tv_feedback_page_num;
      TextView tvFeedbackPageNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackPageNum == null) {
        break missingId;
      }

      id = ViewIds.tv_modify_homework;
      TextView tvModifyHomework = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModifyHomework == null) {
        break missingId;
      }

      id = ViewIds.tv_page_num;
      TextView tvPageNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPageNum == null) {
        break missingId;
      }

      id = ViewIds.tv_submit;
      TextView tvSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_upload_tips;
      TextView tvUploadTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTips == null) {
        break missingId;
      }

      id = ViewIds.tv_view_answer;
      TextView tvViewAnswer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViewAnswer == null) {
        break missingId;
      }

      id = ViewIds.vp_content;
      ViewPager2 vpContent = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null; rootView is cast again for the private
      // field and yields the same object as root.
      return new ActivityHomeWorkPicPadBinding((ConstraintLayout) rootView, backTitle, btnAction,
          btnComposition, btnPractice, ivExample, ivFeedbackLeftMore, ivFeedbackRightMore,
          ivLeftMore, ivPicGallery, ivRightMore, llAction, llFeedbackAction, root, svContainer,
          topTabs, tvContinueUpload, tvDelete, tvFeedbackPageNum, tvModifyHomework, tvPageNum,
          tvSubmit, tvTitle, tvUploadTips, tvViewAnswer, vpContent);
    }
    // getResourceName turns the numeric id into its full resource name, read from the root's
    // resources, so the message names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the rule that every field of a returned binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
