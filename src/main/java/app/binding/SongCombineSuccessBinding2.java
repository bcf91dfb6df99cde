/*
 * Binds the song-combine success layout: one image, five LinearLayout rows and three TextViews
 * become typed final fields. The class has only bind, so the caller inflates the tree elsewhere
 * and passes its root, which must be a ConstraintLayout. bind looks up the nine children in a
 * fixed order. It throws a NullPointerException naming the first id it cannot find; otherwise it
 * builds an instance holding the references. Nothing is cached, and the class keeps no state
 * beyond those final references.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.saas.phonics.leap.R;

/**
 * Has no inflate method; the only way to get an instance is bind on an already built tree.
 */
public final class SongCombineSuccessBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSongCombineSuccess;

  @NonNull
  public final LinearLayout llSongCombineDownload;

  /**
   * The three share rows and llSongCombineSuccessShare are separate lookups; the binding encodes
   * no parent-child relation between them.
   */
  @NonNull
  public final LinearLayout llSongCombineShareTikTok;

  @NonNull
  public final LinearLayout llSongCombineShareWechatChat;

  @NonNull
  public final LinearLayout llSongCombineShareWechatCircle;

  @NonNull
  public final LinearLayout llSongCombineSuccessShare;

  @NonNull
  public final TextView tvSongCombineSuccessAgain;

  @NonNull
  public final TextView tvSongCombineSuccessTitle;

  @NonNull
  public final TextView tvSongCombineSuccessWorks;

  /**
   * Private, so bind is the only path here, and it passes nine references it has already checked
   * for null.
   */
  private SongCombineSuccessBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSongCombineSuccess, @NonNull LinearLayout llSongCombineDownload,
      @NonNull LinearLayout llSongCombineShareTikTok,
      @NonNull LinearLayout llSongCombineShareWechatChat,
      @NonNull LinearLayout llSongCombineShareWechatCircle,
      @NonNull LinearLayout llSongCombineSuccessShare, @NonNull TextView tvSongCombineSuccessAgain,
      @NonNull TextView tvSongCombineSuccessTitle, @NonNull TextView tvSongCombineSuccessWorks) {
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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each call searches the given tree again and returns a new instance. Binding the same tree
   * twice gives two objects that hold the same views.
   */
  @NonNull
  public static SongCombineSuccessBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup assigns id before the search, so a break always leaves id naming the view that
      // was just found missing.
      id = R.id.iv_song_combine_success;
      ImageView ivSongCombineSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSongCombineSuccess == null) {
        break missingId;
      }

      id = R.id.ll_song_combine_download;
      LinearLayout llSongCombineDownload = ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineDownload == null) {
        break missingId;
      }

      // This id is spelled in mixed case, unlike its neighbours; the R.id constant must match that
      // exact spelling.
      id = R.id.ll_song_combine_shareTikTok;
      LinearLayout llSongCombineShareTikTok = ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareTikTok == null) {
        break missingId;
      }

      id = R.id.ll_song_combine_share_wechat_chat;
      LinearLayout llSongCombineShareWechatChat = ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareWechatChat == null) {
        break missingId;
      }

      id = R.id.ll_song_combine_share_wechat_circle;
      LinearLayout llSongCombineShareWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineShareWechatCircle == null) {
        break missingId;
      }

      id = R.id.ll_song_combine_success_share;
      LinearLayout llSongCombineSuccessShare = ViewBindings.findChildViewById(rootView, id);
      if (llSongCombineSuccessShare == null) {
        break missingId;
      }

      id = R.id.tv_song_combine_success_again;
      TextView tvSongCombineSuccessAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessAgain == null) {
        break missingId;
      }

      id = R.id.tv_song_combine_success_title;
      TextView tvSongCombineSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessTitle == null) {
        break missingId;
      }

      id = R.id.tv_song_combine_success_works;
      TextView tvSongCombineSuccessWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCombineSuccessWorks == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The cast then throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new SongCombineSuccessBinding2((ConstraintLayout) rootView, ivSongCombineSuccess,
          llSongCombineDownload, llSongCombineShareTikTok, llSongCombineShareWechatChat,
          llSongCombineShareWechatCircle, llSongCombineSuccessShare, tvSongCombineSuccessAgain,
          tvSongCombineSuccessTitle, tvSongCombineSuccessWorks);
    }
    // Only a break reaches here. For example, if the WeChat chat row is absent but the download
    // row is present, the message names ll_song_combine_share_wechat_chat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
