/*
 * Wraps an already inflated tree whose root is a ConstraintLayout holding an AppCompatImageView, a
 * SongPKSourceDownloading view and two AppCompatTextViews. Only bind is offered, so the caller
 * must inflate or include the layout first. The root is reachable publicly through clRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.yueduying.lecture.widget.SongPKSourceDownloading;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class RotateSourceDownloadBinding {
  private final ConstraintLayout rootView;
  /**
   * The same object as the private rootView, because bind passes the cast root for both
   * parameters.
   */
  public final ConstraintLayout clRoot;
  public final AppCompatImageView ivRotateSourceDownloadBg;
  public final SongPKSourceDownloading rotateSourceDownload;
  public final AppCompatTextView tvRotateSourceDownloadPb;
  public final AppCompatTextView tvRotateSourceDownloadTips;

  private RotateSourceDownloadBinding(ConstraintLayout rootView, ConstraintLayout clRoot,
      AppCompatImageView ivRotateSourceDownloadBg, SongPKSourceDownloading rotateSourceDownload,
      AppCompatTextView tvRotateSourceDownloadPb, AppCompatTextView tvRotateSourceDownloadTips) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivRotateSourceDownloadBg = ivRotateSourceDownloadBg;
    this.rotateSourceDownload = rotateSourceDownload;
    this.tvRotateSourceDownloadPb = tvRotateSourceDownloadPb;
    this.tvRotateSourceDownloadTips = tvRotateSourceDownloadTips;
  }

  @NonNull
  public static RotateSourceDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another class throws ClassCastException at once,
      // ahead of the missing-ID checks, and id is still unassigned.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_rotate_source_download_bg;
      // Searches the views beneath rootView, so clRoot itself never matches these IDs.
      AppCompatImageView ivRotateSourceDownloadBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRotateSourceDownloadBg == null) {
        break missingId;
      }

      id = R.id.rotate_source_download;
      SongPKSourceDownloading rotateSourceDownload = (SongPKSourceDownloading) ViewBindings.findChildViewById(rootView, id);
      if (rotateSourceDownload == null) {
        break missingId;
      }

      id = R.id.tv_rotate_source_download_pb;
      AppCompatTextView tvRotateSourceDownloadPb = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRotateSourceDownloadPb == null) {
        break missingId;
      }

      id = R.id.tv_rotate_source_download_tips;
      AppCompatTextView tvRotateSourceDownloadTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRotateSourceDownloadTips == null) {
        break missingId;
      }

      // Passing clRoot twice is what makes the public clRoot and the private rootView the same
      // instance.
      return new RotateSourceDownloadBinding(clRoot, clRoot,
          ivRotateSourceDownloadBg, rotateSourceDownload, tvRotateSourceDownloadPb,
          tvRotateSourceDownloadTips);
    }
    // Reached only after a break, when id holds whichever of the four looked-up IDs came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
