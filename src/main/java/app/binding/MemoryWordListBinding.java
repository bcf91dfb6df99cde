/*
 * Binds a list screen made of a back-title bar, a content card, a TabLayout, a horizontally
 * scrolling row holding a LinearLayout of top tabs, and a ViewPager. inflate builds the tree from
 * its layout resource and passes the root to bind. bind finds five children before casting the
 * root, then finds the pager last. It returns a fully populated object or throws, naming the first
 * missing ID, so no field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.base.widget.BaseBackTitle2View;
import com.google.android.material.tabs.TabLayout;
import com.saas.phonics.leap.R;

public final class MemoryWordListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseBackTitle2View backTitle;

  @NonNull
  public final ConstraintLayout contentCard;

  /**
   * Filled from the view with ID hsv_category_tabs. That view must be a TabLayout or a subclass,
   * or the cast in bind throws.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final HorizontalScrollView topTabsScroll;

  @NonNull
  public final LinearLayout topTabsLayout;

  /**
   * The same object as rootView, stored in a public field.
   */
  @NonNull
  public final ConstraintLayout pageLayout;

  @NonNull
  public final ViewPager wordPager;

  /**
   * Private; only bind builds instances, after confirming all six looked-up children exist.
   */
  private MemoryWordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseBackTitle2View backTitle, @NonNull ConstraintLayout contentCard,
      @NonNull TabLayout tabLayout, @NonNull HorizontalScrollView topTabsScroll,
      @NonNull LinearLayout topTabsLayout, @NonNull ConstraintLayout pageLayout,
      @NonNull ViewPager wordPager) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.contentCard = contentCard;
    this.tabLayout = tabLayout;
    this.topTabsScroll = topTabsScroll;
    this.topTabsLayout = topTabsLayout;
    this.pageLayout = pageLayout;
    this.wordPager = wordPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryWordListBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a parent, because none is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, so bind searches the right tree
    // even when a parent is given.
    View root = inflater.inflate(R.layout.activity_memory_word_list, parent, false);
    // With this flag true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryWordListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Any null lookup jumps past the return to the throw, with id naming the view that was not
    // found.
    missingId: {
      id = R.id.backTitle;
      BaseBackTitle2View backTitle = (BaseBackTitle2View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.cl_content_card;
      ConstraintLayout contentCard = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.hsv_category_tabs;
      TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.hsv_top_category_tabs;
      HorizontalScrollView topTabsScroll = (HorizontalScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topTabsScroll == null) {
        break missingId;
      }

      id = R.id.ll_top_tabs;
      LinearLayout topTabsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topTabsLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since findChildViewById only looks at
      // descendants. A non-ConstraintLayout root fails here with ClassCastException before the
      // pager is checked.
      ConstraintLayout pageLayout = (ConstraintLayout) rootView;

      // Checked last, so a missing vp_word_grid is reported only when the five earlier views exist
      // and the root cast has passed.
      id = R.id.vp_word_grid;
      ViewPager wordPager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (wordPager == null) {
        break missingId;
      }

      // The root fills both rootView and pageLayout.
      return new MemoryWordListBinding((ConstraintLayout) rootView, backTitle, contentCard,
          tabLayout, topTabsScroll, topTabsLayout, pageLayout, wordPager);
    }
    // The ID left in id is turned into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
