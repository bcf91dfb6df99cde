package basebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.alvevel.base.horizontal.SmartRefreshHorizontal;
import com.saas.phonics.leap.R;

/**
 * The horizontal refresh layout with its list. The root itself is the refresh view, so an include id
 * given to it does not hide it.
 */
public final class RefreshLayoutBinding {
  @NonNull
  private final SmartRefreshHorizontal rootView;

  @NonNull
  public final SmartRefreshHorizontal horiRefreshView;

  @NonNull
  public final RecyclerView recyclerView;

  private RefreshLayoutBinding(@NonNull SmartRefreshHorizontal rootView, @NonNull SmartRefreshHorizontal horiRefreshView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.horiRefreshView = horiRefreshView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public SmartRefreshHorizontal getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_refresh_layout_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RefreshLayoutBinding((SmartRefreshHorizontal) rootView, (SmartRefreshHorizontal) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
