package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class Colors {
    public static final int nav_blue_bg = R.color.nav_blue_bg;
    public static final int nav_blue_divider = R.color.nav_blue_divider;
    public static final int nav_blue_title = R.color.nav_blue_title;
    public static final int nav_dark_gold = R.color.nav_dark_gold;
    public static final int nav_dark_gold_title = R.color.nav_dark_gold_title;
    public static final int nav_gold = R.color.nav_gold;
    public static final int nav_title_dark = R.color.nav_title_dark;
    public static final int wide_screen_bg = R.color.wide_screen_bg;
}
