package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DimenRes {
    public static final int NAVIGATION_BAR_HEIGHT = R.dimen.navigation_bar_height;
    public static final int navigationBarHeight = R.dimen.navigation_bar_height;
}
