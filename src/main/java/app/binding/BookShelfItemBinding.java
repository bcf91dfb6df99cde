/*
 * Wraps a view tree that is already inflated, giving one final field for each required child view
 * so callers can reach the cover, lock, text and shelf views without repeated lookups. The static
 * bind method is the only way to get an instance. It searches the given root for ten IDs in a
 * fixed order and either builds the object through the private constructor or throws, naming the
 * first ID it could not find. There is no inflate method here, so the caller must inflate the
 * layout and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.widget.CornerImageView;
import com.saas.phonics.leap.R;

public final class BookShelfItemBinding {
  /**
   * Holds the exact view passed to bind, cast to ConstraintLayout; getRoot returns this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bookContainer;

  @NonNull
  public final ImageView coverBottom;

  @NonNull
  public final CornerImageView bookCover;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView learnedText;

  @NonNull
  public final TextView lectureName;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final View lockBackground;

  @NonNull
  public final View shelfView;

  /**
   * Private so that every instance comes from bind, which has already checked each argument
   * against null.
   */
  private BookShelfItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookContainer, @NonNull ImageView coverBottom,
      @NonNull CornerImageView bookCover, @NonNull ImageView lockIcon, @NonNull TextView dayText,
      @NonNull TextView learnedText, @NonNull TextView lectureName, @NonNull View bottomShadow,
      @NonNull View lockBackground, @NonNull View shelfView) {
    this.rootView = rootView;
    this.bookContainer = bookContainer;
    this.coverBottom = coverBottom;
    this.bookCover = bookCover;
    this.lockIcon = lockIcon;
    this.dayText = dayText;
    this.learnedText = learnedText;
    this.lectureName = lectureName;
    this.bottomShadow = bottomShadow;
    this.lockBackground = lockBackground;
    this.shelfView = shelfView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout, but the cast at the return only runs after all ten
   * lookups succeed. A root of another type with every child present therefore fails with
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public static BookShelfItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The labeled block is a single exit for failures. Each null lookup breaks to the throw below,
    // and success returns from inside the block. Code after the block runs only when a view was
    // missing, and id then still holds that view's ID.
    missingId: {
      id = R.id.book_container;
      // findChildViewById searches below rootView, not rootView itself, so an ID placed on the
      // root element would not be found here.
      ConstraintLayout bookContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bookContainer == null) {
        break missingId;
      }

      id = R.id.cover_bottom;
      ImageView coverBottom = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coverBottom == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      CornerImageView bookCover = (CornerImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView lockIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView dayText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tv_learned;
      TextView learnedText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (learnedText == null) {
        break missingId;
      }

      id = R.id.tvLectureName;
      TextView lectureName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lectureName == null) {
        break missingId;
      }

      id = R.id.v_book_bottom_shadow;
      // Plain View fields need no cast, so any view class carrying this ID is accepted. The typed
      // lookups above throw ClassCastException if the view they find has a different class.
      View bottomShadow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.v_lock_bg;
      View lockBackground = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lockBackground == null) {
        break missingId;
      }

      id = R.id.v_shelf;
      View shelfView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shelfView == null) {
        break missingId;
      }

      // Returning from inside the block skips the throw; reaching this line means all ten views
      // were non-null.
      return new BookShelfItemBinding((ConstraintLayout) rootView, bookContainer, coverBottom,
          bookCover, lockIcon, dayText, learnedText, lectureName, bottomShadow, lockBackground,
          shelfView);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so a missing
    // cover_bottom is reported by name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the annotated non-null result honest; a caller
    // that wants a fallback has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
