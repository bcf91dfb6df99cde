package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.saas.phonics.leap.R;

/**
 * Speech practice panel: record button, countdown, score and the skip, next and continue buttons.
 */
public final class MediaTrackAnimBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself (id layoutContent), the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final ImageView ivPlayRecord;

  @NonNull
  public final ImageView ivRecordeMic;

  @NonNull
  public final ImageView ivScoreTip;

  @NonNull
  public final LottieAnimationView scoreAnimView;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvScore;

  private MediaTrackAnimBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnContinue, @NonNull TextView btnNext, @NonNull TextView btnSkip, @NonNull ImageView ivPlayRecord, @NonNull ImageView ivRecordeMic, @NonNull ImageView ivScoreTip, @NonNull LottieAnimationView scoreAnimView, @NonNull TextView tvCountDown, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.layoutContent = rootView;
    this.btnContinue = btnContinue;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.ivPlayRecord = ivPlayRecord;
    this.ivRecordeMic = ivRecordeMic;
    this.ivScoreTip = ivScoreTip;
    this.scoreAnimView = scoreAnimView;
    this.tvCountDown = tvCountDown;
    this.tvScore = tvScore;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTrackAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTrackAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_track_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTrackAnimBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnContinue;
      TextView btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ivPlayRecord;
      ImageView ivPlayRecord = rootView.findViewById(id);
      if (ivPlayRecord == null) {
        break missingId;
      }

      id = R.id.ivRecordeMic;
      ImageView ivRecordeMic = rootView.findViewById(id);
      if (ivRecordeMic == null) {
        break missingId;
      }

      id = R.id.ivScoreTip;
      ImageView ivScoreTip = rootView.findViewById(id);
      if (ivScoreTip == null) {
        break missingId;
      }

      id = R.id.scoreAnimView;
      LottieAnimationView scoreAnimView = rootView.findViewById(id);
      if (scoreAnimView == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      return new MediaTrackAnimBinding((ConstraintLayout) rootView, btnContinue, btnNext, btnSkip, ivPlayRecord, ivRecordeMic, ivScoreTip, scoreAnimView, tvCountDown, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
