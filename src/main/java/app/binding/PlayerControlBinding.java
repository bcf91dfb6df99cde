/*
 * Binds a player control bar that was inflated elsewhere. Only bind is offered, so callers pass in
 * a view they have already created. bind checks ten required descendants in a fixed order before
 * returning a holder. The root doubles as the container field, and every failed lookup ends in a
 * single NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.MarqueeTextView;
import com.alvevel.base.widget.MediaControlView;
import com.alvevel.base.widget.RotateImageView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class PlayerControlBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: both fields point at the view bind received, so they cannot
   * diverge.
   */
  public final ConstraintLayout container;

  public final MediaControlView controlView;

  public final ImageView bmpBackground;

  public final ImageView playBar;

  public final RotateImageView voiceCover;

  public final ImageView voiceLoadingButton;

  public final ImageView voicePlayButton;

  /**
   * Unlike container, playRoot is a separate descendant found by the playRoot id, not the root.
   */
  public final ConstraintLayout playRoot;

  public final TextView audioRate;

  public final MarqueeTextView bookName;

  public final TextView lectureNum;

  private PlayerControlBinding(ConstraintLayout rootView,
      ConstraintLayout container, MediaControlView controlView,
      ImageView bmpBackground, ImageView playBar,
      RotateImageView voiceCover, ImageView voiceLoadingButton,
      ImageView voicePlayButton, ConstraintLayout playRoot,
      TextView audioRate, MarqueeTextView bookName,
      TextView lectureNum) {
    this.rootView = rootView;
    this.container = container;
    this.controlView = controlView;
    this.bmpBackground = bmpBackground;
    this.playBar = playBar;
    this.voiceCover = voiceCover;
    this.voiceLoadingButton = voiceLoadingButton;
    this.voicePlayButton = voicePlayButton;
    this.playRoot = playRoot;
    this.audioRate = audioRate;
    this.bookName = bookName;
    this.lectureNum = lectureNum;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static PlayerControlBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is taken as the container without a lookup, since findChildViewById never matches
      // the root itself. This cast throws ClassCastException before any id is checked if the root
      // is another layout type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.i_control_view;
      MediaControlView controlView = (MediaControlView) ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.ivBmpBg;
      ImageView bmpBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bmpBackground == null) {
        break missingId;
      }

      id = R.id.ivPlayBar;
      ImageView playBar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playBar == null) {
        break missingId;
      }

      id = R.id.iv_voice_cover;
      // Only a RotateImageView or a subclass passes this cast. A plain ImageView under this id
      // throws ClassCastException rather than the missing-view error.
      RotateImageView voiceCover = (RotateImageView) ViewBindings.findChildViewById(rootView, id);
      if (voiceCover == null) {
        break missingId;
      }

      id = R.id.iv_voice_loading_button;
      ImageView voiceLoadingButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (voiceLoadingButton == null) {
        break missingId;
      }

      id = R.id.iv_voice_play_button;
      ImageView voicePlayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (voicePlayButton == null) {
        break missingId;
      }

      id = R.id.playRoot;
      ConstraintLayout playRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playRoot == null) {
        break missingId;
      }

      id = R.id.tv_audio_rate;
      TextView audioRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (audioRate == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      // The same applies to MarqueeTextView: only that class or a subclass passes the cast.
      MarqueeTextView bookName = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.tv_lecture_num;
      TextView lectureNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lectureNum == null) {
        break missingId;
      }

      // rootView is cast again here and container is passed alongside it, so the holder receives
      // the same object twice.
      return new PlayerControlBinding((ConstraintLayout) rootView, container, controlView,
          bmpBackground, playBar, voiceCover, voiceLoadingButton, voicePlayButton, playRoot,
          audioRate, bookName, lectureNum);
    }
    // When several views are absent, only the first one checked is reported; restoring it may
    // reveal the next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
