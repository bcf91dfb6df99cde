/*
 * Wraps the view tree of the activity_extend_reading layout in an object whose final fields point
 * straight at views found by ID beneath its root. Both inflate overloads end in bind. bind looks
 * up each view in a fixed order and either returns a fully populated instance or throws, naming
 * the first ID it could not find. The view found under anim_layout is passed to
 * LottieCloseAnimBinding.bind, and the animLayout field keeps that nested object. Every field is
 * set once in the private constructor and never reassigned.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.RoundLottieView;
import com.alvevel.yueduying.reading.widget.MarqueeTextView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class ExtendReadingBinding {
  /**
   * Private and exposed only through getRoot, so callers can read the root but the field cannot be
   * swapped.
   */
  private final ConstraintLayout rootView;
  /**
   * Holds the nested binding built from the view found under anim_layout, not that view itself.
   */
  public final LottieCloseAnimBinding animLayout;
  public final BaseBackTitle2View backTitle;
  public final ConstraintLayout clBottom;
  public final ConstraintLayout clExplain;
  public final ConstraintLayout clListen;
  public final ConstraintLayout clPractice;
  public final ConstraintLayout clRecord;
  public final ConstraintLayout clTagRoot;
  public final View explainMore;
  /**
   * bind casts the view found under imgBook to RoundLottieView, so a layout that puts another
   * class under that ID fails with a ClassCastException rather than the missing-ID error.
   */
  public final RoundLottieView imgBook;
  public final ImageView ivExplain;
  public final ImageView ivListen;
  public final ImageView ivPractice;
  public final ImageView ivRecord;
  public final ImageView ivVoiceType;
  public final View listenMore;
  public final LinearLayout llroot;
  public final View recordMore;
  public final ConstraintLayout rootLeft;
  public final ConstraintLayout rootRight;
  public final TextView tvBookType;
  public final TextView tvDes;
  public final TextView tvExplain;
  public final TextView tvLevel;
  public final TextView tvLevelLabel;
  public final TextView tvListen;
  public final TextView tvPractice;
  public final TextView tvRecord;
  public final MarqueeTextView tvTitle;
  public final TextView tvVoiceType;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling it.
   */
  private ExtendReadingBinding(ConstraintLayout rootView, LottieCloseAnimBinding animLayout,
      BaseBackTitle2View backTitle, ConstraintLayout clBottom, ConstraintLayout clExplain,
      ConstraintLayout clListen, ConstraintLayout clPractice, ConstraintLayout clRecord,
      ConstraintLayout clTagRoot, View explainMore, RoundLottieView imgBook, ImageView ivExplain,
      ImageView ivListen, ImageView ivPractice, ImageView ivRecord, ImageView ivVoiceType,
      View listenMore, LinearLayout llroot, View recordMore, ConstraintLayout rootLeft,
      ConstraintLayout rootRight, TextView tvBookType, TextView tvDes, TextView tvExplain,
      TextView tvLevel, TextView tvLevelLabel, TextView tvListen, TextView tvPractice,
      TextView tvRecord, MarqueeTextView tvTitle, TextView tvVoiceType) {
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.backTitle = backTitle;
    this.clBottom = clBottom;
    this.clExplain = clExplain;
    this.clListen = clListen;
    this.clPractice = clPractice;
    this.clRecord = clRecord;
    this.clTagRoot = clTagRoot;
    this.explainMore = explainMore;
    this.imgBook = imgBook;
    this.ivExplain = ivExplain;
    this.ivListen = ivListen;
    this.ivPractice = ivPractice;
    this.ivRecord = ivRecord;
    this.ivVoiceType = ivVoiceType;
    this.listenMore = listenMore;
    this.llroot = llroot;
    this.recordMore = recordMore;
    this.rootLeft = rootLeft;
    this.rootRight = rootRight;
    this.tvBookType = tvBookType;
    this.tvDes = tvDes;
    this.tvExplain = tvExplain;
    this.tvLevel = tvLevel;
    this.tvLevelLabel = tvLevelLabel;
    this.tvListen = tvListen;
    this.tvPractice = tvPractice;
    this.tvRecord = tvRecord;
    this.tvTitle = tvTitle;
    this.tvVoiceType = tvVoiceType;
  }

  /**
   * Inflates without attaching and then adds the root by hand when asked, so bind always receives
   * this layout's own root rather than the parent. Passing parent to the inflater still lets it
   * build layout params for the root. When attachToParent is true, parent must be non-null or
   * addView throws.
   */
  @NonNull
  public static ExtendReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource named here decides which IDs bind must find, so removing or renaming one
    // of them in the layout makes bind throw.
    View root = inflater.inflate(R.layout.activity_extend_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * Every lookup runs inside the labelled block. A null result breaks out to the throw below, so
   * reaching the return means all thirty lookups succeeded.
   */
  @NonNull
  public static ExtendReadingBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it still holds the ID that failed, and
    // the throw turns that ID into a readable name.
    int id;
    missingId: {
      id = R.id.anim_layout;
      // findChildViewById searches the views beneath rootView, so rootView itself never matches
      // one of these IDs.
      View animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before backTitle and the later
      // views are looked up.
      LottieCloseAnimBinding binding_animLayout = LottieCloseAnimBinding.bind(animLayout);

      id = R.id.backTitle;
      // Casting null is allowed, so a missing view still reaches the null check. A view of another
      // class throws ClassCastException here instead.
      BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      // The checks follow field order, so when several views are absent only the first one in this
      // order is reported.
      id = R.id.clBottom;
      ConstraintLayout clBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.clExplain;
      ConstraintLayout clExplain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clExplain == null) {
        break missingId;
      }

      id = R.id.clListen;
      ConstraintLayout clListen = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clListen == null) {
        break missingId;
      }

      id = R.id.clPractice;
      ConstraintLayout clPractice = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPractice == null) {
        break missingId;
      }

      id = R.id.clRecord;
      ConstraintLayout clRecord = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRecord == null) {
        break missingId;
      }

      id = R.id.clTagRoot;
      ConstraintLayout clTagRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTagRoot == null) {
        break missingId;
      }

      id = R.id.explainMore;
      View explainMore = ViewBindings.findChildViewById(rootView, id);
      if (explainMore == null) {
        break missingId;
      }

      id = R.id.imgBook;
      RoundLottieView imgBook = (RoundLottieView) ViewBindings.findChildViewById(rootView, id);
      if (imgBook == null) {
        break missingId;
      }

      id = R.id.ivExplain;
      ImageView ivExplain = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExplain == null) {
        break missingId;
      }

      id = R.id.ivListen;
      ImageView ivListen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivListen == null) {
        break missingId;
      }

      id = R.id.ivPractice;
      ImageView ivPractice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPractice == null) {
        break missingId;
      }

      id = R.id.ivRecord;
      ImageView ivRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ivVoiceType;
      ImageView ivVoiceType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceType == null) {
        break missingId;
      }

      id = R.id.listenMore;
      View listenMore = ViewBindings.findChildViewById(rootView, id);
      if (listenMore == null) {
        break missingId;
      }

      id = R.id.llroot;
      LinearLayout llroot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llroot == null) {
        break missingId;
      }

      id = R.id.recordMore;
      View recordMore = ViewBindings.findChildViewById(rootView, id);
      if (recordMore == null) {
        break missingId;
      }

      id = R.id.rootLeft;
      ConstraintLayout rootLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLeft == null) {
        break missingId;
      }

      id = R.id.rootRight;
      ConstraintLayout rootRight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootRight == null) {
        break missingId;
      }

      id = R.id.tvBookType;
      TextView tvBookType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBookType == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel;
      TextView tvLevelLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel == null) {
        break missingId;
      }

      id = R.id.tvListen;
      TextView tvListen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListen == null) {
        break missingId;
      }

      id = R.id.tvPractice;
      TextView tvPractice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      TextView tvRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MarqueeTextView tvTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVoiceType;
      TextView tvVoiceType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceType == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup has passed, so a root that is not a
      // ConstraintLayout throws ClassCastException even when all the children exist.
      return new ExtendReadingBinding((ConstraintLayout) rootView, binding_animLayout, backTitle,
          clBottom, clExplain, clListen, clPractice, clRecord, clTagRoot, explainMore, imgBook,
          ivExplain, ivListen, ivPractice, ivRecord, ivVoiceType, listenMore, llroot, recordMore,
          rootLeft, rootRight, tvBookType, tvDes, tvExplain, tvLevel, tvLevelLabel, tvListen,
          tvPractice, tvRecord, tvTitle, tvVoiceType);
    }
    // getResourceName returns the package:type/entry form of the failed ID, which tells the reader
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception needs no try block at the call site, and a layout mismatch fails at
    // bind time, before any field can be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
