/*
 * Wraps the activity_song_stage_detail_pad layout: a BaseBackTitle2View, two ConstraintLayout
 * panels each with a CornerImageView and a FrameLayout, a LinearLayout container, two TextViews
 * and a nested section under iLoading. bind resolves the IDs in order and hands the iLoading view
 * to RotateSourceDownloadBinding2.bind. The root is exposed twice, through getRoot and as the
 * public clRoot. A missing ID aborts with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.business.widget.CornerImageView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class SongStageDetailPadBinding {
  private final ConstraintLayout rootView;
  public final BaseBackTitle2View backTitle;
  public final ConstraintLayout clManPartner;
  public final ConstraintLayout clWomanPartner;
  /**
   * Holds the nested binding for the iLoading subtree, not the view found under that ID.
   */
  public final RotateSourceDownloadBinding2 iLoading;
  public final CornerImageView ivManAvatar;
  public final CornerImageView ivWomanAvatar;
  public final LinearLayout llPartnerContainer;
  /**
   * Not looked up by ID; it is the root itself, the same object that getRoot returns.
   */
  public final ConstraintLayout clRoot;
  public final TextView tvSelectTip;
  public final TextView tvStartSing;
  public final FrameLayout vManSelected;
  public final FrameLayout vWomanSelected;

  private SongStageDetailPadBinding(ConstraintLayout rootView, BaseBackTitle2View backTitle,
      ConstraintLayout clManPartner, ConstraintLayout clWomanPartner,
      RotateSourceDownloadBinding2 iLoading, CornerImageView ivManAvatar,
      CornerImageView ivWomanAvatar, LinearLayout llPartnerContainer, ConstraintLayout clRoot,
      TextView tvSelectTip, TextView tvStartSing, FrameLayout vManSelected,
      FrameLayout vWomanSelected) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.clManPartner = clManPartner;
    this.clWomanPartner = clWomanPartner;
    this.iLoading = iLoading;
    this.ivManAvatar = ivManAvatar;
    this.ivWomanAvatar = ivWomanAvatar;
    this.llPartnerContainer = llPartnerContainer;
    this.clRoot = clRoot;
    this.tvSelectTip = tvSelectTip;
    this.tvStartSing = tvStartSing;
    this.vManSelected = vManSelected;
    this.vWomanSelected = vWomanSelected;
  }

  @NonNull
  public static SongStageDetailPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand when asked, so bind always receives this
    // layout's root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_song_stage_detail_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongStageDetailPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongStageDetailPadBinding bind(@NonNull View rootView) {
    // Updated before each child lookup, so a break leaves it on the failing ID; the root cast
    // partway through leaves it untouched.
    int id;
    missingId: {
      id = R.id.backTitle;
      BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.clManPartner;
      ConstraintLayout clManPartner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clManPartner == null) {
        break missingId;
      }

      id = R.id.clWomanPartner;
      ConstraintLayout clWomanPartner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clWomanPartner == null) {
        break missingId;
      }

      id = R.id.iLoading;
      // Taken as a plain View because only the nested bind below needs it.
      View iLoading = ViewBindings.findChildViewById(rootView, id);
      if (iLoading == null) {
        break missingId;
      }
      // Runs only once iLoading was found, and before ivManAvatar is looked up, so anything the
      // nested bind does happens ahead of the later checks here.
      RotateSourceDownloadBinding2 binding_iLoading = RotateSourceDownloadBinding2.bind(iLoading);

      id = R.id.ivManAvatar;
      CornerImageView ivManAvatar = (CornerImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivManAvatar == null) {
        break missingId;
      }

      id = R.id.ivWomanAvatar;
      CornerImageView ivWomanAvatar = (CornerImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWomanAvatar == null) {
        break missingId;
      }

      id = R.id.llPartnerContainer;
      LinearLayout llPartnerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPartnerContainer == null) {
        break missingId;
      }

      // Because the cast sits here rather than at the start, a root of the wrong class is reported
      // only after backTitle through llPartnerContainer have been found.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.tvSelectTip;
      TextView tvSelectTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTip == null) {
        break missingId;
      }

      id = R.id.tvStartSing;
      TextView tvStartSing = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartSing == null) {
        break missingId;
      }

      // The IDs switch to snake_case here while the fields stay camelCase; bind maps each ID to
      // its field explicitly, so the names need not match.
      id = R.id.v_man_selected;
      FrameLayout vManSelected = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vManSelected == null) {
        break missingId;
      }

      id = R.id.v_woman_selected;
      FrameLayout vWomanSelected = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vWomanSelected == null) {
        break missingId;
      }

      // The root goes in twice, cast again here and as clRoot, so rootView and clRoot refer to one
      // instance.
      return new SongStageDetailPadBinding((ConstraintLayout) rootView, backTitle, clManPartner,
          clWomanPartner, binding_iLoading, ivManAvatar, ivWomanAvatar, llPartnerContainer, clRoot,
          tvSelectTip, tvStartSing, vManSelected, vWomanSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the last ID assigned before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
