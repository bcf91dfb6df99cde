/*
 * A top navigation bar built by inflating a fixed layout into this RelativeLayout. The constructor
 * inflates the layout, looks up the children and applies any XML attributes, then sets the bar's
 * background color and a full-width layout at the standard bar height, in that order. Setters
 * show, hide and fill the back, left, right and center areas. The right text and right image share
 * one container, so hiding either one hides both; the three image buttons are InteractImageViews
 * with scale feedback, so their clicks fire after the bounce.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import res.ColorRes;
import res.DimenRes;
import app.ui.support.IdRes;
import app.ui.support.LayoutRes;
import app.ui.support.StyleableRes;

public class NavigationBar extends RelativeLayout {

    View titleContainer;
    ImageView backImage;
    View rightContainer;
    TextView rightText;
    private View backContainer;
    private TextView leftText;
    private InteractImageView leftImage;
    private InteractImageView rightImage;
    private InteractImageView rightSecondaryImage;
    private View rightBadge;
    private View divider;
    /**
     * backEnabled records only the backVisible attribute, and setBackViewVisible changes
     * visibility without updating it.
     */
    private boolean backEnabled = true;
    private TextView centerText;

    private void setupLayoutParams() {
        // The color is set on the bar itself after attributes are applied, while an XML background
        // goes to titleContainer through the overridden setBackgroundResource, so both can show at
        // once.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(DimenRes.navigationBarHeight));
        this.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.navigationBarBackground));
        this.setLayoutParams(p);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        setupLayoutParams();
    }

    private void setBackImageResource(int resId) {
        backImage.setImageResource(resId);
    }

    private void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public boolean isBackEnabled() {
        return this.backEnabled;
    }

    void initView(Context c, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(c);
        // Passing this as root attaches the inflated views as children, so getViews can find them;
        // they must exist before applyAttributes runs.
        inflater.inflate(LayoutRes.navigationBar, this);

        getViews();

        if (attrs != null) {
            applyAttributes(c, attrs);
        }
    }

    void applyAttributes(Context c, AttributeSet attrs) {
        TypedArray ta = c.obtainStyledAttributes(attrs, StyleableRes.NavigationBar);
        this.backEnabled = ta.getBoolean(StyleableRes.NavigationBar_backVisible, true);
        if (!this.backEnabled) {
            this.setBackViewVisible(false);
        }
        // The left text is drawn fake-bold whenever attributes are applied, whatever their values.
        leftText.getPaint().setFakeBoldText(true);

        // getResourceId yields 0 when the attribute is absent, and 0 keeps the layout's default
        // image.
        int resId = ta.getResourceId(StyleableRes.NavigationBar_backImage, 0);
        if (resId != 0) {
            setBackImageResource(resId);
        }

        // getString yields null when the attribute is absent, so the layout's own text stays.
        String str = ta.getString(StyleableRes.NavigationBar_leftText);
        if (str != null) {
            setLeftText(str);
        }

        resId = ta.getResourceId(StyleableRes.NavigationBar_leftImage, 0);
        if (resId != 0) {
            setLeftImageResource(resId);
        }

        str = ta.getString(StyleableRes.NavigationBar_rightText);
        if (str != null) {
            setRightText(str);
        }

        resId = ta.getResourceId(StyleableRes.NavigationBar_rightImage, 0);
        if (resId != 0) {
            setRightImageResource(resId);
        }

        // The divider defaults to visible, and only an explicit false hides it.
        if (!ta.getBoolean(StyleableRes.NavigationBar_dividerVisible, true)) {
            divider.setVisibility(View.GONE);
        }

        // Checking hasValue means that without the attribute, titleContainer keeps its layout
        // background.
        if (ta.hasValue(StyleableRes.NavigationBar_background)) {
            resId = ta.getResourceId(StyleableRes.NavigationBar_background, 0);
            setBackgroundResource(resId);
        }
        ta.recycle();
    }

    public View getBackView() {
        return backImage;
    }

    public View getRightView() {
        return rightContainer;
    }

    public TextView getTvCenter(){
        return centerText;
    }

    void getViews() {
        titleContainer = (View) findViewById(IdRes.navBarContainer);

        backImage = (ImageView) findViewById(IdRes.navBarBack);
        backContainer = (View) findViewById(IdRes.navBarBackContainer);

        leftText = (TextView) findViewById(IdRes.navBarLeftText);
        // The casts require these ids to be InteractImageViews in the layout, or a
        // ClassCastException is thrown.
        leftImage = (InteractImageView) findViewById(IdRes.navBarLeftImage);

        rightContainer = (View) findViewById(IdRes.navBarRightContainer);
        rightText = (TextView) findViewById(IdRes.navBarRightText);
        rightImage = (InteractImageView) findViewById(IdRes.navBarRightImage);
        rightSecondaryImage = (InteractImageView) findViewById(IdRes.navBarRightSecondaryImage);
        rightBadge = (View) findViewById(IdRes.navBarRightBadge);

        divider = (View) findViewById(IdRes.navBarDivider);
        centerText = (TextView)findViewById(IdRes.navBarCenterText);

        // Type 2 gives the image buttons shrink-and-bounce scale feedback.
        leftImage.setInteractType(2);
        rightImage.setInteractType(2);
        rightSecondaryImage.setInteractType(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content falls back to the standard bar height plus padding
        if (mode == MeasureSpec.AT_MOST) {
            // Example: a 48 px bar height with 4 px top and bottom padding measures 56; EXACTLY
            // and UNSPECIFIED keep the size from the spec.
            height = (int) getResources().getDimension(DimenRes.navigationBarHeight) + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // The resolved height is passed on as EXACTLY so the RelativeLayout lays out its children
        // against that exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
     }

    public void setBackViewVisible(boolean visible) {
        if (visible) {
            backImage.setVisibility(View.VISIBLE);
            backContainer.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
            backContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        titleContainer.setBackgroundResource(resId);
        backImage.setBackgroundResource(0);
        rightContainer.setBackgroundResource(0);
    }

    public void setContentColor(int color) {
        // This sets the bar's own background, not titleContainer's.
        setBackgroundColor(color);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightBadgeVisible(boolean visible) {
        rightBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageResource(int resId) {
        // An id of 0 hides the whole right container, including rightText.
        if (resId == 0) {
            rightContainer.setVisibility(View.GONE);
            return;
        }

        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        // Empty or null text clears the text and hides the container, including the right image.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            rightContainer.setVisibility(View.GONE);
        }
        else {
            rightText.setText(text);
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * One listener is attached to the text and to both right images; the images route it through
     * InteractViewHelper, so for them it fires after the bounce and only while ClickGuard allows
     * it.
     */
    public void setRightViewOnClickListener(OnClickListener listener) {
        if(rightText != null){
            rightText.setOnClickListener(listener);
        }

        if(rightSecondaryImage != null){
            rightSecondaryImage.setOnClickListener(listener);
        }

        if(rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }
}
