package app.resids;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class StyleableIds {
    public static final int[] BaseLineTextView = R.styleable.BaseLineTextView;
    public static final int BaseLineTextView_lineBottomOffset = R.styleable.BaseLineTextView_lineBottomOffset;
    public static final int BaseLineTextView_lineColor = R.styleable.BaseLineTextView_lineColor;
    public static final int BaseLineTextView_lineLeftPadding = R.styleable.BaseLineTextView_lineLeftPadding;
    public static final int BaseLineTextView_lineMinWidth = R.styleable.BaseLineTextView_lineMinWidth;
    public static final int BaseLineTextView_lineRightPadding = R.styleable.BaseLineTextView_lineRightPadding;
    public static final int BaseLineTextView_lineWidth = R.styleable.BaseLineTextView_lineWidth;
    public static final int[] MediaBreakPoints = R.styleable.MediaBreakPoints;
    public static final int[] NormalBackView = R.styleable.NormalBackView;
    public static final int NormalBackView_text = R.styleable.NormalBackView_text;
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int RoundImageView_circleClip = R.styleable.RoundImageView_circleClip;
    public static final int RoundImageView_radius = R.styleable.RoundImageView_radius;
    public static final int RoundImageView_radiusLeftBottom = R.styleable.RoundImageView_radiusLeftBottom;
    public static final int RoundImageView_radiusLeftTop = R.styleable.RoundImageView_radiusLeftTop;
    public static final int RoundImageView_radiusRightBottom = R.styleable.RoundImageView_radiusRightBottom;
    public static final int RoundImageView_radiusRightTop = R.styleable.RoundImageView_radiusRightTop;
    public static final int[] RoundLottieView = R.styleable.RoundLottieView;
    public static final int RoundLottieView_radius = R.styleable.RoundLottieView_radius;
    public static final int RoundLottieView_radiusLeftBottom = R.styleable.RoundLottieView_radiusLeftBottom;
    public static final int RoundLottieView_radiusLeftTop = R.styleable.RoundLottieView_radiusLeftTop;
    public static final int RoundLottieView_radiusRightBottom = R.styleable.RoundLottieView_radiusRightBottom;
    public static final int RoundLottieView_radiusRightTop = R.styleable.RoundLottieView_radiusRightTop;
    public static final int[] TriangleLayout = R.styleable.TriangleLayout;
    public static final int TriangleLayout_arrowDrawable = R.styleable.TriangleLayout_arrowDrawable;
    public static final int TriangleLayout_arrowHeight = R.styleable.TriangleLayout_arrowHeight;
    public static final int TriangleLayout_arrowOffsetPercent = R.styleable.TriangleLayout_arrowOffsetPercent;
    public static final int TriangleLayout_arrowPosition = R.styleable.TriangleLayout_arrowPosition;
    public static final int TriangleLayout_arrowWidth = R.styleable.TriangleLayout_arrowWidth;
    public static final int TriangleLayout_bgColor = R.styleable.TriangleLayout_bgColor;
    public static final int TriangleLayout_bgDrawable = R.styleable.TriangleLayout_bgDrawable;
    public static final int TriangleLayout_cornerRadius = R.styleable.TriangleLayout_cornerRadius;
    public static final int TriangleLayout_shadowColor = R.styleable.TriangleLayout_shadowColor;
    public static final int TriangleLayout_shadowLength = R.styleable.TriangleLayout_shadowLength;
    public static final int TriangleLayout_showArrow = R.styleable.TriangleLayout_showArrow;
    public static final int TriangleLayout_showShadow = R.styleable.TriangleLayout_showShadow;
}
