package app.playlist;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.saas.phonics.leap.R;

import lecture.LecturePagerAdapter;

/**
 * The class provides a controller for managing the tabs and view pager of the hosting activity.
 */
public class PlayTabsController {

    /**
     * The tab layout for the views.
     */
    private TabLayout tabLayout;

    /**
     * The ViewPager for the different tabs.
     */
    private ViewPager2 viewPager;

    /**
     * The pager adapter for managing the fragments in the ViewPager.
     */
    private LecturePagerAdapter pagerAdapter;

    /**
     * Tab titles for the views.
     */
    private final static String[] tabTitles = new String[]{"播放列表", "最近学习", "我的课程"};

    /**
     * The activity that hosts this controller.
     */
    private AppCompatActivity activity;

    /**
     * Constructor for the PlayTabsController.
     *
     * @param activity The activity that hosts this controller.
     * @param rootView The root view of the activity.
     */
    public PlayTabsController(AppCompatActivity activity, View rootView) {
        this.activity = activity;
        initViews(rootView);
    }

    /**
     * Initializes the views (TabLayout and ViewPager2).
     */
    private void initViews(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab);
        viewPager = (ViewPager2) rootView.findViewById(R.id.viewPager);
        // Keeps two pages on each side alive, so with three tabs every page stays created while
        // switching.
        viewPager.setOffscreenPageLimit(2);

        pagerAdapter = new LecturePagerAdapter(activity);

        // One callback is empty. The other two set every TextView child to bold or back to
        // Typeface.DEFAULT.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabChildCount = tab.view.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = tab.view.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tab.view.getChildAt(i)).setTypeface(null, Typeface.BOLD);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int tabChildCount = tab.view.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = tab.view.getChildAt(i);

                    if (tabViewChild instanceof TextView) {
                        ((TextView) tab.view.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(2);

        // Titles are looked up by position, so an adapter with more than three pages would throw
        // ArrayIndexOutOfBoundsException.
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(tabTitles[position]);
                    }
                }
        ).attach();

    }

    /**
     * ViewPager2 animates this change and clamps positions outside the adapter's range.
     */
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

}
