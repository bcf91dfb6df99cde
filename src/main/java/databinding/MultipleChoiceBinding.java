package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.saas.phonics.leap.R;

/**
 * Multiple-choice point: question text, the standard-recording button and the row of options.
 */
public final class MultipleChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout choicesLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView standardRecordingView;

  private MultipleChoiceBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout choicesLayout, @NonNull ConstraintLayout contentLayout, @NonNull TextView contentText, @NonNull ImageView standardRecordingView) {
    this.rootView = rootView;
    this.choicesLayout = choicesLayout;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.standardRecordingView = standardRecordingView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_choice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.choicesLayout;
      LinearLayout choicesLayout = rootView.findViewById(id);
      if (choicesLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.standardRecordingView;
      ImageView standardRecordingView = rootView.findViewById(id);
      if (standardRecordingView == null) {
        break missingId;
      }

      return new MultipleChoiceBinding((ConstraintLayout) rootView, choicesLayout, contentLayout, contentText, standardRecordingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
