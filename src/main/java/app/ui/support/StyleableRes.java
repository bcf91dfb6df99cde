package app.ui.support;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class StyleableRes {
    public static final int[] CornerImageView = R.styleable.CornerImageView;
    public static final int CornerImageView_bottomLeftCorner = R.styleable.CornerImageView_bottomLeftCorner;
    public static final int CornerImageView_bottomRightCorner = R.styleable.CornerImageView_bottomRightCorner;
    public static final int CornerImageView_corner = R.styleable.CornerImageView_corner;
    public static final int CornerImageView_topLeftCorner = R.styleable.CornerImageView_topLeftCorner;
    public static final int CornerImageView_topRightCorner = R.styleable.CornerImageView_topRightCorner;
    public static final int[] LightBaseTextview = R.styleable.LightBaseTextview;
    public static final int LightBaseTextview_duration = R.styleable.LightBaseTextview_duration;
    public static final int LightBaseTextview_step = R.styleable.LightBaseTextview_step;
    public static final int LightBaseTextview_sweepImage = R.styleable.LightBaseTextview_sweepImage;
    public static final int[] NavigationBar = R.styleable.NavigationBar;
    public static final int NavigationBar_backImage = R.styleable.NavigationBar_backImage;
    public static final int NavigationBar_backVisible = R.styleable.NavigationBar_backVisible;
    public static final int NavigationBar_background = R.styleable.NavigationBar_background;
    public static final int NavigationBar_dividerVisible = R.styleable.NavigationBar_dividerVisible;
    public static final int NavigationBar_leftImage = R.styleable.NavigationBar_leftImage;
    public static final int NavigationBar_leftText = R.styleable.NavigationBar_leftText;
    public static final int NavigationBar_rightImage = R.styleable.NavigationBar_rightImage;
    public static final int NavigationBar_rightText = R.styleable.NavigationBar_rightText;
}
