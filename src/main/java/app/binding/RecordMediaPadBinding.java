/*
 * Binds the recording screen layout. bind looks up nineteen required descendants, from the back
 * button through the mode, finish and re-record controls to their texts, and casts each to its
 * widget class. It also exposes the root itself as recordRoot. inflate builds the layout
 * unattached, attaches it on request and hands the root to bind, so all fields are non-null once
 * either entry point returns. The constructor takes twenty-one views positionally, so its argument
 * order must track the field order exactly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.alvevel.base.widget.RoundLottieView;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class RecordMediaPadBinding {
  private final ConstraintLayout rootView;

  /**
   * Fields follow the order in which bind looks up their ids, which is alphabetical by id.
   */
  public final ImageView backButton;

  /**
   * audioModeButton and videoModeButton are FrameLayouts, distinct from the ImageViews
   * audioModeIcon and videoModeIcon. Each pair comes from separate btn_ and iv_ ids, and all four
   * must exist.
   */
  public final FrameLayout audioModeButton;

  public final ImageView recordHelpButton;

  /**
   * The view under btn_record_mic must be a RoundLottieView or a subclass, or bind throws
   * ClassCastException.
   */
  public final RoundLottieView recordMicButton;

  public final FrameLayout videoModeButton;

  public final ConstraintLayout buttonContainer;

  /**
   * FragmentContainerView extends FrameLayout, so a plain FrameLayout under fl_fragment_container
   * fails this cast.
   */
  public final FragmentContainerView fragmentContainer;

  public final ImageView audioModeIcon;

  public final ImageView finishIcon;

  public final ImageView reRecordIcon;

  public final ImageView videoModeIcon;

  /**
   * songPkMicIcon and songPkMicText come from separate ids, iv_song_pk_mic and tv_song_pk_mic, so
   * both must be present.
   */
  public final ImageView songPkMicIcon;

  public final LinearLayout finishLayout;

  /**
   * Only the LinearLayout under ll_record_lead_sing is bound here; no icon or text field goes with
   * it.
   */
  public final LinearLayout leadSingLayout;

  public final LinearLayout modeSwitchLayout;

  public final LinearLayout reRecordLayout;

  /**
   * The root ConstraintLayout itself, the same object getRootView returns.
   */
  public final ConstraintLayout recordRoot;

  public final TextView finishText;

  public final TextView reRecordText;

  public final TextView songPkMicText;

  private RecordMediaPadBinding(ConstraintLayout rootView, ImageView backButton,
      FrameLayout audioModeButton, ImageView recordHelpButton,
      RoundLottieView recordMicButton, FrameLayout videoModeButton,
      ConstraintLayout buttonContainer,
      FragmentContainerView fragmentContainer, ImageView audioModeIcon,
      ImageView finishIcon, ImageView reRecordIcon,
      ImageView videoModeIcon, ImageView songPkMicIcon,
      LinearLayout finishLayout, LinearLayout leadSingLayout,
      LinearLayout modeSwitchLayout, LinearLayout reRecordLayout,
      ConstraintLayout recordRoot, TextView finishText,
      TextView reRecordText, TextView songPkMicText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.audioModeButton = audioModeButton;
    this.recordHelpButton = recordHelpButton;
    this.recordMicButton = recordMicButton;
    this.videoModeButton = videoModeButton;
    this.buttonContainer = buttonContainer;
    this.fragmentContainer = fragmentContainer;
    this.audioModeIcon = audioModeIcon;
    this.finishIcon = finishIcon;
    this.reRecordIcon = reRecordIcon;
    this.videoModeIcon = videoModeIcon;
    this.songPkMicIcon = songPkMicIcon;
    this.finishLayout = finishLayout;
    this.leadSingLayout = leadSingLayout;
    this.modeSwitchLayout = modeSwitchLayout;
    this.reRecordLayout = reRecordLayout;
    this.recordRoot = recordRoot;
    this.finishText = finishText;
    this.reRecordText = reRecordText;
    this.songPkMicText = songPkMicText;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static RecordMediaPadBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Every lookup stores its id first, so a break at any later null check leaves the failing id
      // behind for the message.
      id = R.id.btnBack;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_record_audio_mode;
      FrameLayout audioModeButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (audioModeButton == null) {
        break missingId;
      }

      id = R.id.btn_record_help;
      ImageView recordHelpButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordHelpButton == null) {
        break missingId;
      }

      id = R.id.btn_record_mic;
      RoundLottieView recordMicButton = (RoundLottieView) ViewBindings.findChildViewById(rootView, id);
      if (recordMicButton == null) {
        break missingId;
      }

      id = R.id.btn_record_video_mode;
      FrameLayout videoModeButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoModeButton == null) {
        break missingId;
      }

      id = R.id.cl_btn_container;
      ConstraintLayout buttonContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment_container;
      FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_record_audio_mode;
      ImageView audioModeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_record_finish;
      ImageView finishIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finishIcon == null) {
        break missingId;
      }

      id = R.id.iv_record_re_record;
      ImageView reRecordIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reRecordIcon == null) {
        break missingId;
      }

      id = R.id.iv_record_video_mode;
      ImageView videoModeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_song_pk_mic;
      ImageView songPkMicIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (songPkMicIcon == null) {
        break missingId;
      }

      id = R.id.ll_record_finish;
      LinearLayout finishLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (finishLayout == null) {
        break missingId;
      }

      id = R.id.ll_record_lead_sing;
      LinearLayout leadSingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leadSingLayout == null) {
        break missingId;
      }

      id = R.id.ll_record_mode_switch;
      LinearLayout modeSwitchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (modeSwitchLayout == null) {
        break missingId;
      }

      id = R.id.ll_record_re_record;
      LinearLayout reRecordLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reRecordLayout == null) {
        break missingId;
      }

      // Taken from the root without a lookup, because findChildViewById searches only below the
      // root. Since it is not a lookup, its position between the others does not change which
      // missing id is reported.
      ConstraintLayout recordRoot = (ConstraintLayout) rootView;

      id = R.id.tv_record_finish_text;
      TextView finishText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.tv_record_re_record_text;
      TextView reRecordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reRecordText == null) {
        break missingId;
      }

      id = R.id.tv_song_pk_mic;
      TextView songPkMicText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (songPkMicText == null) {
        break missingId;
      }

      // There are twenty-one arguments, many of the same type (seven ImageView, four LinearLayout,
      // three TextView). A reordering here still compiles and could bind, for example, finishIcon
      // to the re-record image.
      return new RecordMediaPadBinding((ConstraintLayout) rootView, backButton, audioModeButton,
          recordHelpButton, recordMicButton, videoModeButton, buttonContainer, fragmentContainer,
          audioModeIcon, finishIcon, reRecordIcon, videoModeIcon, songPkMicIcon, finishLayout,
          leadSingLayout, modeSwitchLayout, reRecordLayout, recordRoot, finishText, reRecordText,
          songPkMicText);
    }
    // Reached only by a break, so a layout missing several ids reports just the earliest one in
    // the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RecordMediaPadBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached; the caller must
    // attach the view returned by getRootView itself.
    return inflate(inflater, null, false);
  }

  public static RecordMediaPadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, and attachToParent is applied afterwards by
    // addView, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_record_media_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
