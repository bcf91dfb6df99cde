package commonbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.saas.phonics.leap.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The refresh layout with its list. The root itself is the refresh view, so an include id given to
 * it does not hide it.
 */
public final class RefreshLayoutBinding2 {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RecyclerView recyclerView;

  private RefreshLayoutBinding2(@NonNull SmartRefreshLayout rootView, @NonNull SmartRefreshLayout refreshView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refreshView = refreshView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshLayoutBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_refresh_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshLayoutBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RefreshLayoutBinding2((SmartRefreshLayout) rootView, (SmartRefreshLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
