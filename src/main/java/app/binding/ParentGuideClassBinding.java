/*
 * Binds the parent guide class layout: an empty-state view, a back title bar, a course-type row, a
 * class list and two BaseLineTextView labels become typed fields. inflate builds the tree and
 * hands it to bind. bind looks up six children by id, in a fixed order, and reports the first
 * absent one by its resource name. containerLayout is never searched for. It is the root itself,
 * so containerLayout and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.BaseLineTextView;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

public final class ParentGuideClassBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyNoDataView emptyView;

  @NonNull
  public final BaseBackTitle2View ivBack;

  @NonNull
  public final LinearLayout llCourseType;

  /**
   * The same object as rootView. bind sets it from a cast of the root, not from an id lookup, so
   * no missing-view check covers it.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RecyclerView rvAllClassList;

  @NonNull
  public final BaseLineTextView tvForeignBlog;

  @NonNull
  public final BaseLineTextView tvParentGuideCourse;

  /**
   * Private; rootView and containerLayout receive the same reference from bind.
   */
  private ParentGuideClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyNoDataView emptyView, @NonNull BaseBackTitle2View ivBack,
      @NonNull LinearLayout llCourseType, @NonNull ConstraintLayout containerLayout,
      @NonNull RecyclerView rvAllClassList, @NonNull BaseLineTextView tvForeignBlog,
      @NonNull BaseLineTextView tvParentGuideCourse) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.llCourseType = llCourseType;
    this.containerLayout = containerLayout;
    this.rvAllClassList = rvAllClassList;
    this.tvForeignBlog = tvForeignBlog;
    this.tvParentGuideCourse = tvParentGuideCourse;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentGuideClassBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root's layout params are not built from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentGuideClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params. Attaching happens through the
    // addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_parent_guide_class_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentGuideClassBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyNoDataView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      BaseBackTitle2View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llCourseType;
      LinearLayout llCourseType = ViewBindings.findChildViewById(rootView, id);
      if (llCourseType == null) {
        break missingId;
      }

      // No lookup happens here, so this step can never break out of the block. Because the cast
      // falls between the llCourseType and rvAllClassList lookups, a root that is not a
      // ConstraintLayout throws ClassCastException even when later views are missing.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.rvAllClassList;
      RecyclerView rvAllClassList = ViewBindings.findChildViewById(rootView, id);
      if (rvAllClassList == null) {
        break missingId;
      }

      id = R.id.tvForeignBlog;
      BaseLineTextView tvForeignBlog = ViewBindings.findChildViewById(rootView, id);
      if (tvForeignBlog == null) {
        break missingId;
      }

      id = R.id.tvParentGuideCourse;
      BaseLineTextView tvParentGuideCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvParentGuideCourse == null) {
        break missingId;
      }

      return new ParentGuideClassBinding((ConstraintLayout) rootView, emptyView, ivBack,
          llCourseType, containerLayout, rvAllClassList, tvForeignBlog, tvParentGuideCourse);
    }
    // id names the first missing view in lookup order. For example, if both ivBack and
    // tvForeignBlog are absent, the message names ivBack, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
