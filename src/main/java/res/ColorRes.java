package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class ColorRes {
    public static final int main = R.color.main;
    public static final int navigationBarBackground = R.color.navigation_bar_background;
    public static final int status_bar_color_blue = R.color.status_bar_color_blue;
    public static final int status_bar_color_dark_gold = R.color.status_bar_color_dark_gold;
    public static final int status_bar_color_gold = R.color.status_bar_color_gold;
}
