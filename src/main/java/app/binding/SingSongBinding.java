/*
 * Binds the sing-song screen. bind finds the back-title bar and two FrameLayout containers below
 * the root and reuses the root itself as contentLayout. It returns them in one holder, or throws
 * naming the first missing id. inflate creates the layout unattached, attaches it on request and
 * delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class SingSongBinding {
  private final ConstraintLayout rootView;

  public final BaseBackTitle2View backTitle;

  /**
   * container and mediaContainer are two distinct FrameLayouts, from fl_container and
   * fl_media_container; bind fails if either is absent, even when the other is present.
   */
  public final FrameLayout container;

  public final FrameLayout mediaContainer;

  public final ConstraintLayout contentLayout;

  private SingSongBinding(ConstraintLayout rootView,
      BaseBackTitle2View backTitle, FrameLayout container,
      FrameLayout mediaContainer, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.container = container;
    this.mediaContainer = mediaContainer;
    this.contentLayout = contentLayout;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static SingSongBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backTitle;
      BaseBackTitle2View backTitle = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_media_container;
      FrameLayout mediaContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      // The root is reused without a lookup because findChildViewById only searches descendants,
      // so contentLayout and rootView end up as the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new SingSongBinding((ConstraintLayout) rootView, backTitle, container, mediaContainer,
          contentLayout);
    }
    // Reached only after a break, so id is always one of the three looked-up ids, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SingSongBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SingSongBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching the root; addView
    // below attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sing_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
