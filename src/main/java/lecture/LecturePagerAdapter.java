/*
 * Supplies three fixed pages to a ViewPager2: the playlist, recent play and course lecture
 * fragments at positions 0, 1 and 2.
 */
package lecture;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.playlist.CourseLectureFragment;
import app.playlist.PlayListFragment;
import app.playlist.RecentPlayFragment;

import java.util.ArrayList;
import java.util.List;

public class LecturePagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public LecturePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragments.add(new PlayListFragment());
        fragments.add(new RecentPlayFragment());
        fragments.add(new CourseLectureFragment());
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the instances built once in the constructor rather than new ones.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Hard-coded to the three fragments added in the constructor; a larger count would make
        // createFragment throw IndexOutOfBoundsException.
        return 3;
    }
}
