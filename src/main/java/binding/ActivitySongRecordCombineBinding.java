package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.SongCombineErrorBinding2;
import app.binding.SongCombineProgressBinding;
import app.binding.SongCombineSuccessBinding;
import com.saas.phonics.leap.R;

/**
 * Song record combine screen: back button and the included loading, error and success panels.
 */
public final class ActivitySongRecordCombineBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backTitle;

  @NonNull
  public final SongCombineErrorBinding2 layoutError;

  @NonNull
  public final SongCombineProgressBinding layoutLoading;

  @NonNull
  public final SongCombineSuccessBinding layoutSuccess;

  private ActivitySongRecordCombineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backTitle, @NonNull SongCombineErrorBinding2 layoutError, @NonNull SongCombineProgressBinding layoutLoading, @NonNull SongCombineSuccessBinding layoutSuccess) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.layoutSuccess = layoutSuccess;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySongRecordCombineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySongRecordCombineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_song_record_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySongRecordCombineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backTitle;
      ImageView backTitle = rootView.findViewById(id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutErrorView = rootView.findViewById(id);
      if (layoutErrorView == null) {
        break missingId;
      }
      SongCombineErrorBinding2 layoutError = SongCombineErrorBinding2.bind(layoutErrorView);

      id = R.id.layoutLoading;
      View layoutLoadingView = rootView.findViewById(id);
      if (layoutLoadingView == null) {
        break missingId;
      }
      SongCombineProgressBinding layoutLoading = SongCombineProgressBinding.bind(layoutLoadingView);

      id = R.id.layoutSuccess;
      View layoutSuccessView = rootView.findViewById(id);
      if (layoutSuccessView == null) {
        break missingId;
      }
      SongCombineSuccessBinding layoutSuccess = SongCombineSuccessBinding.bind(layoutSuccessView);

      return new ActivitySongRecordCombineBinding((ConstraintLayout) rootView, backTitle, layoutError, layoutLoading, layoutSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
