/*
 * Binds a dialog layout whose root is a FrameLayout holding a close image and two TextViews. A
 * caller inflates through one of the two inflate overloads, which both end in bind, or calls bind
 * directly on an existing root. bind checks three IDs in order and returns an object with non-null
 * fields, or throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.saas.phonics.leap.R;

public final class NetworkExceptionDialogBinding {
  /**
   * Typed FrameLayout, so the layout's root element must be a FrameLayout and getRoot returns that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView exceptionDesc;

  @NonNull
  public final TextView retryText;

  /**
   * Private, so each instance comes from bind with all three children already found.
   */
  private NetworkExceptionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView exceptionDesc, @NonNull TextView retryText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.exceptionDesc = exceptionDesc;
    this.retryText = retryText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkExceptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root then has no parent-generated layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkExceptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.dlg_network_exception, parent, false);
    // A true flag needs a non-null parent; addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkExceptionDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Order of checks: iv_close_dialog, then tvExceptionDesc, then tvRetry. With the first and
    // last both missing, only iv_close_dialog is named.
    missingId: {
      id = R.id.iv_close_dialog;
      ImageView closeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvExceptionDesc;
      TextView exceptionDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exceptionDesc == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView retryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups pass. A root of another type then
      // throws ClassCastException.
      return new NetworkExceptionDialogBinding((FrameLayout) rootView, closeIcon, exceptionDesc,
          retryText);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
