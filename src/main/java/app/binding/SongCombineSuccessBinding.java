/*
 * Binds a view tree with a ConstraintLayout root to typed fields: one image, five LinearLayout
 * rows and three text views. Instances come only from bind, called on a view the caller has
 * already inflated. bind looks up each child ID in a fixed order and either returns a binding
 * whose fields are all non-null, or throws an exception naming the first absent ID. The fields are
 * final and set once, so a binding keeps pointing at the same views for its whole life.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class SongCombineSuccessBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout when the binding
   * is constructed.
   */
  private final ConstraintLayout rootView;

  public final ImageView ivSongCombineSuccess;

  public final LinearLayout llSongCombineDownload;

  public final LinearLayout llSongCombineShareTikTok;

  public final LinearLayout llSongCombineShareWechatChat;

  public final LinearLayout llSongCombineShareWechatCircle;

  public final LinearLayout llSongCombineSuccessShare;

  public final TextView tvSongCombineSuccessAgain;

  public final TextView tvSongCombineSuccessTitle;

  public final TextView tvSongCombineSuccessWorks;

  /**
   * Five LinearLayout parameters sit next to each other, so a reordering would still compile but
   * swap rows. Keep this order in step with the call in bind.
   */
  private SongCombineSuccessBinding(ConstraintLayout rootView, ImageView ivSongCombineSuccess,
      LinearLayout llSongCombineDownload, LinearLayout llSongCombineShareTikTok,
      LinearLayout llSongCombineShareWechatChat, LinearLayout llSongCombineShareWechatCircle,
      LinearLayout llSongCombineSuccessShare, TextView tvSongCombineSuccessAgain,
      TextView tvSongCombineSuccessTitle, TextView tvSongCombineSuccessWorks) {
    this.rootView = rootView;
    this.ivSongCombineSuccess = ivSongCombineSuccess;
    this.llSongCombineDownload = llSongCombineDownload;
    this.llSongCombineShareTikTok = llSongCombineShareTikTok;
    this.llSongCombineShareWechatChat = llSongCombineShareWechatChat;
    this.llSongCombineShareWechatCircle = llSongCombineShareWechatCircle;
    this.llSongCombineSuccessShare = llSongCombineSuccessShare;
    this.tvSongCombineSuccessAgain = tvSongCombineSuccessAgain;
    this.tvSongCombineSuccessTitle = tvSongCombineSuccessTitle;
    this.tvSongCombineSuccessWorks = tvSongCombineSuccessWorks;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SongCombineSuccessBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Every null check breaks to the error code with id holding the constant just tried. For
    // example, if the image and the download row resolve but the next row's ID returns null, the
    // remaining six lookups are skipped and the message names that row's resource.
    missingId: {
      id = ViewIds.iv_song_combine_success;
      ImageView ivSongCombineSuccess = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSongCombineSuccess == null) {
        break missingId;
      }

      id = ViewIds.ll_song_combine_download;
      LinearLayout llSongCombineDownload =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineDownload == null) {
        break missingId;
      }

      id = ViewIds.ll_song_combine_shareTikTok;
      LinearLayout llSongCombineShareTikTok =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareTikTok == null) {
        break missingId;
      }

      // The two share rows that follow are separate IDs looked up in this order. If both are
      // absent, only the first one's ID is reported.
      id = ViewIds.ll_song_combine_share_wechat_chat;
      LinearLayout llSongCombineShareWechatChat =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareWechatChat == null) {
        break missingId;
      }

      id = ViewIds.ll_song_combine_share_wechat_circle;
      LinearLayout llSongCombineShareWechatCircle =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareWechatCircle == null) {
        break missingId;
      }

      id = ViewIds.ll_song_combine_success_share;
      LinearLayout llSongCombineSuccessShare =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineSuccessShare == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_success_again;
      TextView tvSongCombineSuccessAgain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessAgain == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_success_title;
      TextView tvSongCombineSuccessTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_song_combine_success_works;
      TextView tvSongCombineSuccessWorks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessWorks == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The rootView cast happens here, so a root of
      // another type throws ClassCastException only after every child was found.
      return new SongCombineSuccessBinding((ConstraintLayout) rootView, ivSongCombineSuccess,
          llSongCombineDownload, llSongCombineShareTikTok, llSongCombineShareWechatChat,
          llSongCombineShareWechatCircle, llSongCombineSuccessShare, tvSongCombineSuccessAgain,
          tvSongCombineSuccessTitle, tvSongCombineSuccessWorks);
    }
    // Converts the ID left in id to its resource name for the message; this runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
