package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.saas.phonics.leap.R;

/**
 * The two share buttons.
 */
public final class ShareLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView primaryShareView;

  @NonNull
  public final ImageView secondaryShareView;

  private ShareLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView primaryShareView, @NonNull ImageView secondaryShareView) {
    this.rootView = rootView;
    this.primaryShareView = primaryShareView;
    this.secondaryShareView = secondaryShareView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.primaryShareView;
      ImageView primaryShareView = rootView.findViewById(id);
      if (primaryShareView == null) {
        break missingId;
      }

      id = R.id.secondaryShareView;
      ImageView secondaryShareView = rootView.findViewById(id);
      if (secondaryShareView == null) {
        break missingId;
      }

      return new ShareLayoutBinding((LinearLayout) rootView, primaryShareView, secondaryShareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
