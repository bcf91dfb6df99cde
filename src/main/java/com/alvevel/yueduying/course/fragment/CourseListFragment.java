/*
 * Shows a course's topics as tabs over a ViewPager2, with one LectureListFragment page per topic.
 * createContentView inflates the tablet or phone layout and keeps its TabLayout and ViewPager2.
 * onContentViewCreated then builds the tabs, and setCourseExtra can swap the data before or after
 * that point. refreshTabs is the single rebuild path: it detaches the current TabLayoutMediator,
 * clears the tabs, installs a fresh adapter over the topic list, and attaches a new mediator only
 * when there are topics. The mediator field is shared with onDestroyView, which detaches it when
 * the views go away.
 */
package com.alvevel.yueduying.course.fragment;

import app.adapt.BaseFragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevel.yueduying.home.model.CourseModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.saas.phonics.leap.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class CourseListFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * The one mediator linking tabs to pages. It is null when none is attached, for example after
     * onDestroyView or when the topic list is empty.
     */
    private TabLayoutMediator mediator;
    /**
     * Source of the topic list; null is treated as no topics.
     */
    private CourseModel.CourseExtra courseExtra;

    private TabLayout tbContainer;
    private ViewPager2 vpContainer;

    /**
     * Callers may reach this before the views exist, so it returns quietly until createContentView
     * has set both views.
     */
    private void refreshTabs() {
        if (this.tbContainer == null || this.vpContainer == null) {
            return;
        }
        CourseModel.CourseExtra ext = this.courseExtra;
        List<CourseModel.CourseTopic> list = ext != null ? ext.getTopics() : null;
        if (list == null) {
            list = CollectionsKt.emptyList();
        }

        // Detach first so the old mediator stops mirroring the pager into the tab strip before the
        // tabs are removed and the adapter is replaced.
        TabLayoutMediator mediator = this.mediator;
        if (mediator != null) {
            mediator.detach();
        }
        this.mediator = null;

        TabLayout tbContainer = this.tbContainer;
        ViewPager2 vpContainer;

        if (tbContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tbContainer");
            tbContainer = null;
        }
        tbContainer.removeAllTabs();

        vpContainer = this.vpContainer;
        if (vpContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vpContainer");
            vpContainer = null;
        }
        List<CourseModel.CourseTopic> topics = list;
        // A new adapter each time makes the pager drop the pages of the previous topic list. It
        // reads the captured topics list, so the page count and the titles set by bindTabTitle
        // come from the same list.
        vpContainer.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                return topics.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return LectureListFragment.companion.newInstance(topics.get(position));
            }
        });

        vpContainer = this.vpContainer;
        if (vpContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vpContainer");
            vpContainer = null;
        }
        // Clamps the limit to 1..3: zero topics gives 1, two give 2, five give 3. ViewPager2
        // rejects 0, so the lower bound keeps an empty list from failing here.
        vpContainer.setOffscreenPageLimit(RangesKt.coerceAtMost(RangesKt.coerceAtLeast(list.size(), 1), 3));

        if (!list.isEmpty()) {
            tbContainer = this.tbContainer;
            if (tbContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tbContainer");
                tbContainer = null;
            }
            vpContainer = this.vpContainer;
            if (vpContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vpContainer");
                vpContainer = null;
            }

            TabLayoutMediator newMediator = new TabLayoutMediator(tbContainer, vpContainer, (tab, position) -> bindTabTitle(topics, tab, position));
            newMediator.attach();
            this.mediator = newMediator;

            vpContainer = this.vpContainer;
            if (vpContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vpContainer");
                vpContainer = null;
            }
            // Jump without animation and select the first tab, so a rebuilt list starts on its
            // first topic.
            vpContainer.setCurrentItem(0, false);
            tbContainer = this.tbContainer;
            if (tbContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tbContainer");
                tbContainer = null;
            }
            TabLayout.Tab tab0 = tbContainer.getTabAt(0);
            if (tab0 != null) {
                tab0.select();
            }
        }
    }

    /**
     * TabLayoutMediator calls this for each position. i stays below the list size because the
     * adapter's count comes from the same list.
     */
    private static final void bindTabTitle(List<CourseModel.CourseTopic> list, TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        CourseModel.CourseTopic item = list.get(i);
        tab.setText(item.getTopicName());
    }

    /**
     * Detaches before the base teardown so the mediator lets go of the destroyed view's TabLayout
     * and ViewPager2; a later refreshTabs builds a new one.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        TabLayoutMediator mediator = this.mediator;
        if (mediator != null) {
            mediator.detach();
        }
        this.mediator = null;
        super.onDestroyView();
    }

    @Override // app.adapt.BaseFragment
    protected View createContentView() {
        View v = getLayoutInflater().inflate(getTablet() ? R.layout.fragment_course_list_pad : R.layout.fragment_course_list, null, false);
        View findViewById = v.findViewById(R.id.tb_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.tbContainer = (TabLayout) findViewById;

        View findViewById2 = v.findViewById(R.id.vp_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.vpContainer = (ViewPager2) findViewById2;
        Intrinsics.checkNotNull(v);
        return v;
    }

    @Override // app.adapt.BaseFragment
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);
        refreshTabs();
    }

    /**
     * Stores the data and rebuilds right away only when the views exist; otherwise
     * onContentViewCreated picks it up.
     */
    public final void setCourseExtra(CourseModel.CourseExtra ext) {
        this.courseExtra = ext;
        if (this.tbContainer != null && this.vpContainer != null) {
            refreshTabs();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
