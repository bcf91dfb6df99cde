/*
 * Binds a small layout with a ConstraintLayout root, a title TextView and a plain View marker.
 * bind finds the two children by ID, in order, and throws, naming the first one absent. The class
 * has no getRoot, so callers reach the root only through the reference they passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.saas.phonics.leap.R;

public final class TopicTitleItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTopicTitle;

  /**
   * A plain View, so any view class carrying v_topic_mark satisfies the lookup.
   */
  @NonNull
  public final View topicMark;

  /**
   * Private, so instances come only from bind after both children are confirmed non-null.
   */
  private TopicTitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTopicTitle, @NonNull View topicMark) {
    this.rootView = rootView;
    this.tvTopicTitle = tvTopicTitle;
    this.topicMark = topicMark;
  }

  @NonNull
  public static TopicTitleItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // tv_topic_title is checked first; if both views are absent, only it is named.
    missingId: {
      id = R.id.tv_topic_title;
      TextView tvTopicTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = R.id.v_topic_mark;
      View topicMark = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topicMark == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new TopicTitleItemBinding((ConstraintLayout) rootView, tvTopicTitle, topicMark);
    }
    // Turns the missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
