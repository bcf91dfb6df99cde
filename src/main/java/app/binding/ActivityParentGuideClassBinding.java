/*
 * Binds the activity_parent_guide_class layout, exposing its views as final typed fields. inflate
 * inflates the layout and passes the result to bind. bind resolves each child ID in order, then
 * either returns a binding with every field set or throws an exception naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.BaseLineTextView;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityParentGuideClassBinding {
  private final ConstraintLayout rootView;

  public final EmptyNoDataView emptyView;

  public final BaseBackTitle2View ivBack;

  public final LinearLayout llCourseType;

  /**
   * Same object as rootView and getRoot(). bind takes it by casting the passed view, not by
   * lookup.
   */
  public final ConstraintLayout root;

  public final RecyclerView rvAllClassList;

  public final BaseLineTextView tvForeignBlog;

  public final BaseLineTextView tvParentGuideCourse;

  private ActivityParentGuideClassBinding(ConstraintLayout rootView,
      EmptyNoDataView emptyView, BaseBackTitle2View ivBack, LinearLayout llCourseType,
      ConstraintLayout root, RecyclerView rvAllClassList, BaseLineTextView tvForeignBlog,
      BaseLineTextView tvParentGuideCourse) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.llCourseType = llCourseType;
    this.root = root;
    this.rvAllClassList = rvAllClassList;
    this.tvForeignBlog = tvForeignBlog;
    this.tvParentGuideCourse = tvParentGuideCourse;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityParentGuideClassBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityParentGuideClassBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. Attaching, when requested, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_parent_guide_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing-view error leaves the layout already added to parent.
    return bind(root);
  }

  public static ActivityParentGuideClassBinding bind(View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each failed lookup breaks here with id still set to the failing constant. For example, if
    // emptyView and ivBack resolve but ViewIds.llCourseType does not, the lookups for
    // rvAllClassList and both text views are skipped, and the message names the llCourseType
    // resource.
    missingId: {
      id = ViewIds.emptyView;
      EmptyNoDataView emptyView = (EmptyNoDataView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.ivBack;
      BaseBackTitle2View ivBack = (BaseBackTitle2View) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.llCourseType;
      LinearLayout llCourseType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCourseType == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout fails here with ClassCastException rather than
      // the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.rvAllClassList;
      RecyclerView rvAllClassList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAllClassList == null) {
        break missingId;
      }

      id = ViewIds.tvForeignBlog;
      BaseLineTextView tvForeignBlog = (BaseLineTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvForeignBlog == null) {
        break missingId;
      }

      id = ViewIds.tvParentGuideCourse;
      BaseLineTextView tvParentGuideCourse =
          (BaseLineTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvParentGuideCourse == null) {
        break missingId;
      }

      return new ActivityParentGuideClassBinding((ConstraintLayout) rootView, emptyView, ivBack,
          llCourseType, root, rvAllClassList, tvForeignBlog, tvParentGuideCourse);
    }
    // Only the first missing ID reaches the message; the remaining IDs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
