/*
 * Holds typed references to the views of the activity_mrd_v2_pad layout so that callers reach them
 * through fields instead of repeated ID lookups. Instances come only from bind. bind can be called
 * on an existing view tree, or reached through inflate, which inflates the layout first and then
 * delegates to bind. bind resolves each child ID in a fixed order. It either returns a binding in
 * which no field is null, or throws an exception naming the first ID it could not find. All
 * references are final and set once in the constructor, so a binding never changes which views it
 * points at.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.base.widget.RoundImageView;
import com.google.android.material.tabs.TabLayout;
import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMrdV2PadBinding {
  /**
   * Top of the bound tree, kept private and exposed through getRoot. It is the same object as the
   * public root field, because bind passes rootView cast to ConstraintLayout for both.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout bgTimeMode;

  public final AppCompatImageView ivBack;

  public final ImageView ivOnePlayTime;

  /**
   * Declared as an AppCompatTextView, so text methods apply to it even though its name starts like
   * the image fields.
   */
  public final AppCompatTextView ivOnePlayTips;

  public final AppCompatImageView ivPlayBar;

  public final AppCompatImageView ivPlayBtn;

  public final RoundImageView ivPlayCover;

  public final AppCompatImageView ivPlayItemBg;

  public final AppCompatImageView ivPlayMode;

  public final AppCompatImageView ivPlayNext;

  public final AppCompatImageView ivPlayPre;

  public final ImageView ivSpeedBottom;

  public final ImageView ivTimeMode;

  /**
   * Filled from ViewIds.ivtimeBottom, whose spelling differs from this field's name. Search for
   * that constant, not the field name, when tracing which layout view this is.
   */
  public final ImageView ivTimeBottom;

  public final ConstraintLayout leftRoot;

  public final LinearLayout llLoopPlay;

  public final LinearLayout llModelContainer;

  public final ConstraintLayout llOnePlay;

  public final LinearLayout llRandomPlay;

  public final LinearLayout llSetTime;

  public final ConstraintLayout rightRoot;

  /**
   * Same object as rootView. bind takes it by casting the passed view rather than by a child
   * lookup, so it can never trigger the missing-view error.
   */
  public final ConstraintLayout root;

  public final SeekBar seekBar;

  public final ConstraintLayout speedMenuRoot;

  public final RecyclerView speedRecycler;

  public final TabLayout tab;

  public final ConstraintLayout timeMenuRoot;

  public final RecyclerView timeRecycler;

  public final TextView tvLoopPlayTime;

  public final AppCompatTextView tvOnePlayTime;

  public final TextView tvPlayName;

  public final AppCompatTextView tvSpeedMode;

  public final TextView tvTimeEnd;

  public final AppCompatTextView tvTimeMode;

  public final TextView tvTimeStart;

  /**
   * Typed as plain View, and bind assigns it without a cast, so any view class carrying that ID is
   * accepted.
   */
  public final View vDivider;

  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument as given, with
   * no checks, because bind has already rejected nulls. Many parameters share a type, so a
   * reordering here would still compile but wire the wrong views; keep it in step with the call in
   * bind.
   */
  private ActivityMrdV2PadBinding(ConstraintLayout rootView, ConstraintLayout bgTimeMode,
      AppCompatImageView ivBack, ImageView ivOnePlayTime, AppCompatTextView ivOnePlayTips,
      AppCompatImageView ivPlayBar, AppCompatImageView ivPlayBtn, RoundImageView ivPlayCover,
      AppCompatImageView ivPlayItemBg, AppCompatImageView ivPlayMode,
      AppCompatImageView ivPlayNext, AppCompatImageView ivPlayPre, ImageView ivSpeedBottom,
      ImageView ivTimeMode, ImageView ivTimeBottom, ConstraintLayout leftRoot,
      LinearLayout llLoopPlay, LinearLayout llModelContainer, ConstraintLayout llOnePlay,
      LinearLayout llRandomPlay, LinearLayout llSetTime, ConstraintLayout rightRoot,
      ConstraintLayout root, SeekBar seekBar, ConstraintLayout speedMenuRoot,
      RecyclerView speedRecycler, TabLayout tab, ConstraintLayout timeMenuRoot,
      RecyclerView timeRecycler, TextView tvLoopPlayTime, AppCompatTextView tvOnePlayTime,
      TextView tvPlayName, AppCompatTextView tvSpeedMode, TextView tvTimeEnd,
      AppCompatTextView tvTimeMode, TextView tvTimeStart, View vDivider, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bgTimeMode = bgTimeMode;
    this.ivBack = ivBack;
    this.ivOnePlayTime = ivOnePlayTime;
    this.ivOnePlayTips = ivOnePlayTips;
    this.ivPlayBar = ivPlayBar;
    this.ivPlayBtn = ivPlayBtn;
    this.ivPlayCover = ivPlayCover;
    this.ivPlayItemBg = ivPlayItemBg;
    this.ivPlayMode = ivPlayMode;
    this.ivPlayNext = ivPlayNext;
    this.ivPlayPre = ivPlayPre;
    this.ivSpeedBottom = ivSpeedBottom;
    this.ivTimeMode = ivTimeMode;
    this.ivTimeBottom = ivTimeBottom;
    this.leftRoot = leftRoot;
    this.llLoopPlay = llLoopPlay;
    this.llModelContainer = llModelContainer;
    this.llOnePlay = llOnePlay;
    this.llRandomPlay = llRandomPlay;
    this.llSetTime = llSetTime;
    this.rightRoot = rightRoot;
    this.root = root;
    this.seekBar = seekBar;
    this.speedMenuRoot = speedMenuRoot;
    this.speedRecycler = speedRecycler;
    this.tab = tab;
    this.timeMenuRoot = timeMenuRoot;
    this.timeRecycler = timeRecycler;
    this.tvLoopPlayTime = tvLoopPlayTime;
    this.tvOnePlayTime = tvOnePlayTime;
    this.tvPlayName = tvPlayName;
    this.tvSpeedMode = tvSpeedMode;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeMode = tvTimeMode;
    this.tvTimeStart = tvTimeStart;
    this.vDivider = vDivider;
    this.viewPager = viewPager;
  }

  /**
   * Returns the view that bind received. After the one-argument inflate, or inflate with
   * attachToParent false, this view is not attached anywhere until the caller places it in a
   * hierarchy.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMrdV2PadBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // and must be placed by the caller.
    return inflate(inflater, null, false);
  }

  public static ActivityMrdV2PadBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent. When a parent is given, it still supplies the layout params, and the attach
    // is done by addView below.
    View root = inflater.inflate(R.layout.activity_mrd_v2_pad, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it. With
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the layout has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up each required child by ID and casts it to the field's type. A view found under the
   * right ID but with a different class throws ClassCastException at its cast instead of the
   * missing-view error.
   */
  public static ActivityMrdV2PadBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Every null check breaks out of this labeled block, past the return, straight to the error
    // code. id is reassigned before each lookup, so after a break it still holds the ID that
    // failed. For example, if bgTimeMode and ivBack resolve but the lookup for
    // ViewIds.iv_one_play_time returns null, id equals that constant at the break. None of the
    // later lookups run, and the message names that resource.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names whichever
      // comes earliest here.
      id = ViewIds.bgTimeMode;
      ConstraintLayout bgTimeMode = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bgTimeMode == null) {
        break missingId;
      }

      id = ViewIds.ivBack;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.iv_one_play_time;
      ImageView ivOnePlayTime = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOnePlayTime == null) {
        break missingId;
      }

      id = ViewIds.iv_one_playTips;
      AppCompatTextView ivOnePlayTips =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ivOnePlayTips == null) {
        break missingId;
      }

      id = ViewIds.ivPlayBar;
      AppCompatImageView ivPlayBar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBar == null) {
        break missingId;
      }

      id = ViewIds.ivPlayBtn;
      AppCompatImageView ivPlayBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = ViewIds.ivPlayCover;
      RoundImageView ivPlayCover = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCover == null) {
        break missingId;
      }

      id = ViewIds.ivPlayItemBg;
      AppCompatImageView ivPlayItemBg =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayItemBg == null) {
        break missingId;
      }

      id = ViewIds.ivPlayMode;
      AppCompatImageView ivPlayMode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMode == null) {
        break missingId;
      }

      id = ViewIds.ivPlayNext;
      AppCompatImageView ivPlayNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayNext == null) {
        break missingId;
      }

      id = ViewIds.ivPlayPre;
      AppCompatImageView ivPlayPre = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPre == null) {
        break missingId;
      }

      id = ViewIds.ivSpeedBottom;
      ImageView ivSpeedBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedBottom == null) {
        break missingId;
      }

      id = ViewIds.ivTimeMode;
      ImageView ivTimeMode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTimeMode == null) {
        break missingId;
      }

      // The constant is ViewIds.ivtimeBottom while the field is ivTimeBottom. An error at this
      // step reports the resource name of that constant.
      id = ViewIds.ivtimeBottom;
      ImageView ivTimeBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTimeBottom == null) {
        break missingId;
      }

      id = ViewIds.leftRoot;
      ConstraintLayout leftRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftRoot == null) {
        break missingId;
      }

      id = ViewIds.ll_loop_play;
      LinearLayout llLoopPlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLoopPlay == null) {
        break missingId;
      }

      id = ViewIds.ll_model_container;
      LinearLayout llModelContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llModelContainer == null) {
        break missingId;
      }

      id = ViewIds.ll_one_play;
      ConstraintLayout llOnePlay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOnePlay == null) {
        break missingId;
      }

      id = ViewIds.ll_random_play;
      LinearLayout llRandomPlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRandomPlay == null) {
        break missingId;
      }

      id = ViewIds.ll_set_time;
      LinearLayout llSetTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSetTime == null) {
        break missingId;
      }

      id = ViewIds.rightRoot;
      ConstraintLayout rightRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightRoot == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the passed view itself. A rootView that is not
      // a ConstraintLayout throws ClassCastException here, partway through the lookups, after the
      // earlier ones have already succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.speedMenuRoot;
      ConstraintLayout speedMenuRoot =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (speedMenuRoot == null) {
        break missingId;
      }

      id = ViewIds.speedRecycler;
      RecyclerView speedRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (speedRecycler == null) {
        break missingId;
      }

      id = ViewIds.tab;
      TabLayout tab = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = ViewIds.timeMenuRoot;
      ConstraintLayout timeMenuRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeMenuRoot == null) {
        break missingId;
      }

      id = ViewIds.timeRecycler;
      RecyclerView timeRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (timeRecycler == null) {
        break missingId;
      }

      id = ViewIds.tvLoopPlayTime;
      TextView tvLoopPlayTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoopPlayTime == null) {
        break missingId;
      }

      id = ViewIds.tv_one_play_time;
      AppCompatTextView tvOnePlayTime =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOnePlayTime == null) {
        break missingId;
      }

      id = ViewIds.tvPlayName;
      TextView tvPlayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayName == null) {
        break missingId;
      }

      id = ViewIds.tvSpeedMode;
      AppCompatTextView tvSpeedMode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMode == null) {
        break missingId;
      }

      id = ViewIds.tvTimeEnd;
      TextView tvTimeEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = ViewIds.tvTimeMode;
      AppCompatTextView tvTimeMode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMode == null) {
        break missingId;
      }

      id = ViewIds.tvTimeStart;
      TextView tvTimeStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = ViewIds.v_divider;
      // No cast, matching the plain View field, so this lookup can only fail by returning null.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The arguments follow the constructor's
      // parameter order one to one.
      return new ActivityMrdV2PadBinding((ConstraintLayout) rootView, bgTimeMode, ivBack,
          ivOnePlayTime, ivOnePlayTips, ivPlayBar, ivPlayBtn, ivPlayCover, ivPlayItemBg,
          ivPlayMode, ivPlayNext, ivPlayPre, ivSpeedBottom, ivTimeMode, ivTimeBottom, leftRoot,
          llLoopPlay, llModelContainer, llOnePlay, llRandomPlay, llSetTime, rightRoot, root,
          seekBar, speedMenuRoot, speedRecycler, tab, timeMenuRoot, timeRecycler, tvLoopPlayTime,
          tvOnePlayTime, tvPlayName, tvSpeedMode, tvTimeEnd, tvTimeMode, tvTimeStart, vDivider,
          viewPager);
    }
    // Runs only after a break, never after a successful return. It turns the numeric ID left in id
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported. Later IDs are never checked once one lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
