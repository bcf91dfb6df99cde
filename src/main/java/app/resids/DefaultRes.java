package app.resids;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DefaultRes {
    public static final int aliIcon = R.drawable.ali_icon;
    public static final int appLogo = R.drawable.app_logo;
    public static final int ic_loading = R.drawable.ic_loading;
    public static final int inputCellBackground = R.drawable.input_cell_background;
    public static final int loadingIcon = R.drawable.loading_icon;
    public static final int placeholderImage = R.drawable.placeholder_image;
    public static final int weixinIcon = R.drawable.weixin_icon;
}
