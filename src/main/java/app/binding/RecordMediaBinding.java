/*
 * Gives typed access to twenty views of the activity_record_media layout plus its root, so callers
 * need no lookups of their own. Nineteen of those fields are resolved by id, and recordContainer
 * is the root itself, the same object that getRoot returns. The inflate overloads build the tree
 * and pass its root to bind, which checks the children in a fixed order and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.saas.phonics.leap.R;

public final class RecordMediaBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout btnRecordAudioMode;

  @NonNull
  public final ImageView btnRecordHelp;

  /**
   * Typed as LottieAnimationView, so callers get Lottie's animation methods on it directly.
   */
  @NonNull
  public final LottieAnimationView btnRecordMic;

  @NonNull
  public final FrameLayout btnRecordVideoMode;

  @NonNull
  public final ConstraintLayout clBtnContainer;

  /**
   * A FragmentContainerView host; this binding only holds the view and places no fragment in it.
   */
  @NonNull
  public final FragmentContainerView flFragmentContainer;

  @NonNull
  public final ImageView ivRecordAudioMode;

  @NonNull
  public final ImageView ivRecordFinish;

  @NonNull
  public final ImageView ivRecordReRecord;

  @NonNull
  public final ImageView ivRecordVideoMode;

  @NonNull
  public final ImageView ivSongPkMic;

  @NonNull
  public final LinearLayout llRecordFinish;

  @NonNull
  public final LinearLayout llRecordLeadSing;

  @NonNull
  public final LinearLayout llRecordModeSwitch;

  @NonNull
  public final LinearLayout llRecordReRecord;

  /**
   * The same object as rootView, exposed publicly under a second name; it is not a separate child
   * view.
   */
  @NonNull
  public final ConstraintLayout recordContainer;

  @NonNull
  public final TextView tvRecordFinishText;

  @NonNull
  public final TextView tvRecordReRecordText;

  @NonNull
  public final TextView tvSongPkMic;

  /**
   * Several neighbouring parameters share a type, so a swapped argument in bind would still
   * compile but would store views in the wrong fields.
   */
  private RecordMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull FrameLayout btnRecordAudioMode, @NonNull ImageView btnRecordHelp,
      @NonNull LottieAnimationView btnRecordMic, @NonNull FrameLayout btnRecordVideoMode,
      @NonNull ConstraintLayout clBtnContainer, @NonNull FragmentContainerView flFragmentContainer,
      @NonNull ImageView ivRecordAudioMode, @NonNull ImageView ivRecordFinish,
      @NonNull ImageView ivRecordReRecord, @NonNull ImageView ivRecordVideoMode,
      @NonNull ImageView ivSongPkMic, @NonNull LinearLayout llRecordFinish,
      @NonNull LinearLayout llRecordLeadSing, @NonNull LinearLayout llRecordModeSwitch,
      @NonNull LinearLayout llRecordReRecord, @NonNull ConstraintLayout recordContainer,
      @NonNull TextView tvRecordFinishText, @NonNull TextView tvRecordReRecordText,
      @NonNull TextView tvSongPkMic) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRecordAudioMode = btnRecordAudioMode;
    this.btnRecordHelp = btnRecordHelp;
    this.btnRecordMic = btnRecordMic;
    this.btnRecordVideoMode = btnRecordVideoMode;
    this.clBtnContainer = clBtnContainer;
    this.flFragmentContainer = flFragmentContainer;
    this.ivRecordAudioMode = ivRecordAudioMode;
    this.ivRecordFinish = ivRecordFinish;
    this.ivRecordReRecord = ivRecordReRecord;
    this.ivRecordVideoMode = ivRecordVideoMode;
    this.ivSongPkMic = ivSongPkMic;
    this.llRecordFinish = llRecordFinish;
    this.llRecordLeadSing = llRecordLeadSing;
    this.llRecordModeSwitch = llRecordModeSwitch;
    this.llRecordReRecord = llRecordReRecord;
    this.recordContainer = recordContainer;
    this.tvRecordFinishText = tvRecordFinishText;
    this.tvRecordReRecordText = tvRecordReRecordText;
    this.tvSongPkMic = tvSongPkMic;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the call returns the layout's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_record_media, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordMediaBinding bind(@NonNull View rootView) {
    // id keeps the id of the latest lookup so the error path can name the view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_record_audio_mode;
      FrameLayout btnRecordAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordAudioMode == null) {
        break missingId;
      }

      id = R.id.btn_record_help;
      ImageView btnRecordHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordHelp == null) {
        break missingId;
      }

      id = R.id.btn_record_mic;
      // If the view at btn_record_mic is not a LottieAnimationView, this assignment throws
      // ClassCastException instead of breaking out.
      LottieAnimationView btnRecordMic = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordMic == null) {
        break missingId;
      }

      id = R.id.btn_record_video_mode;
      FrameLayout btnRecordVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordVideoMode == null) {
        break missingId;
      }

      id = R.id.cl_btn_container;
      ConstraintLayout clBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBtnContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      // A view at this id of another type fails with ClassCastException, not with the missing-id
      // message.
      FragmentContainerView flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_record_audio_mode;
      ImageView ivRecordAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudioMode == null) {
        break missingId;
      }

      id = R.id.iv_record_finish;
      ImageView ivRecordFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordFinish == null) {
        break missingId;
      }

      id = R.id.iv_record_re_record;
      ImageView ivRecordReRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordReRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_video_mode;
      ImageView ivRecordVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordVideoMode == null) {
        break missingId;
      }

      id = R.id.iv_song_pk_mic;
      ImageView ivSongPkMic = ViewBindings.findChildViewById(rootView, id);
      if (ivSongPkMic == null) {
        break missingId;
      }

      id = R.id.ll_record_finish;
      LinearLayout llRecordFinish = ViewBindings.findChildViewById(rootView, id);
      if (llRecordFinish == null) {
        break missingId;
      }

      id = R.id.ll_record_lead_sing;
      LinearLayout llRecordLeadSing = ViewBindings.findChildViewById(rootView, id);
      if (llRecordLeadSing == null) {
        break missingId;
      }

      id = R.id.ll_record_mode_switch;
      LinearLayout llRecordModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llRecordModeSwitch == null) {
        break missingId;
      }

      id = R.id.ll_record_re_record;
      LinearLayout llRecordReRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecordReRecord == null) {
        break missingId;
      }

      // The root is assigned instead of looked up, because findChildViewById searches only below
      // the root; this step cannot fail and leaves id unchanged.
      ConstraintLayout recordContainer = (ConstraintLayout) rootView;

      id = R.id.tv_record_finish_text;
      TextView tvRecordFinishText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordFinishText == null) {
        break missingId;
      }

      id = R.id.tv_record_re_record_text;
      TextView tvRecordReRecordText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordReRecordText == null) {
        break missingId;
      }

      id = R.id.tv_song_pk_mic;
      TextView tvSongPkMic = ViewBindings.findChildViewById(rootView, id);
      if (tvSongPkMic == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, and recordContainer passed here is
      // that same root object.
      return new RecordMediaBinding((ConstraintLayout) rootView, btnBack, btnRecordAudioMode,
          btnRecordHelp, btnRecordMic, btnRecordVideoMode, clBtnContainer, flFragmentContainer,
          ivRecordAudioMode, ivRecordFinish, ivRecordReRecord, ivRecordVideoMode, ivSongPkMic,
          llRecordFinish, llRecordLeadSing, llRecordModeSwitch, llRecordReRecord, recordContainer,
          tvRecordFinishText, tvRecordReRecordText, tvSongPkMic);
    }
    // For example, if btnBack is found but btn_record_help is absent, the lookups stop there, the
    // message names btn_record_help, and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
