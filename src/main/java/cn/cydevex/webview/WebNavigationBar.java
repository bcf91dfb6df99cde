/*
 * Builds the navigation bar of the web page. It inflates its layout into itself, binds the child
 * views, and offers setters for the back button, title, divider and right-hand action. The shared
 * WebStyle from WebViewManager supplies the back-button padding, bold titles and background color,
 * so WebViewManager.setup must run before the bar is created. The bar keeps a fixed height, the
 * navigation-bar dimension plus its padding, unless its parent fixes the height.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.JsonBundle;
import com.alvevel.business.widget.InteractImageView;
import com.bumptech.glide.Glide;
import res.DimenRes;
import res.DrawableRes;
import res.ids.IdRes;
import res.ids.LayoutRes;
import app.route.UrlRouter;

public class WebNavigationBar extends RelativeLayout {

    ImageView backButton;
    private TextView titleText, leftText;
    private RelativeLayout tabIconLayout;
    View rightContainer;
    private InteractImageView rightIcon, rightIconAlt;
    private View divider;

    View container;

    private boolean enabled = true;

    public WebNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation binds the child fields that applyTheme and every setter use, so it runs first;
        // the theme is applied only when attributes are given, as in XML inflation.
        inflateViews(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(DimenRes.NAVIGATION_BAR_HEIGHT)));
        // The background is the style's normal icon tint, which WebStyle sets to white at
        // construction.
        setBackgroundColor(WebViewManager.getInstance().getStyle().getIconTint(false));
        setLayoutParams(params);
    }

    private void setBackImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    void inflateViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.navigation_bar, this);
        getViews();
        if (attrs != null) {
            applyTheme(context, attrs);
        }
    }

    void applyTheme(Context context, AttributeSet attrs) {
        // Only the back button gets the style's left and right padding.
        backButton.setPadding(WebViewManager.getInstance().getStyle().paddingLeft, 0, WebViewManager.getInstance().getStyle().paddingRight, 0);
        if (WebViewManager.getInstance().getStyle().titleBold) {
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            if (leftText != null) {
                leftText.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public void setRightAction(String iconUrl, String route, String webUrl) {
        // An empty route hides the whole right area, whatever the icon.
        if (TextUtils.isEmpty(route)) {
            rightContainer.setVisibility(GONE);
            return;
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(rightIcon.getContext())
                    .load(iconUrl)
                    .into(rightIcon);
        } else {
            // With no icon URL the icon falls back to a bundled drawable.
            rightIcon.setImageResource(DrawableRes.reward_pop_close);
        }

        rightIcon.setVisibility(VISIBLE);
        rightContainer.setVisibility(VISIBLE);
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonBundle bundle = new JsonBundle();
                bundle.put("web_url", webUrl);

                // The click passes the page URL under web_url to the router; the cast needs the
                // bar to live in an Activity context.
                UrlRouter.getInstance().openWithParams((Activity) rightIcon.getContext(), route, bundle);
            }
        });
    }

    public View getBackView() {
        return backButton;
    }

    public View getRightView() {
        return rightContainer;
    }

    void getViews() {
        container = findViewById(IdRes.web_navigation_bar_container);
        backButton = findViewById(IdRes.back_button);
        titleText = findViewById(IdRes.title_text);
        tabIconLayout = findViewById(IdRes.tab_icon_layout);
        leftText = findViewById(IdRes.left_text);
        rightContainer = findViewById(IdRes.right_container);

        rightIcon = (InteractImageView) findViewById(IdRes.right_icon);
        rightIconAlt = (InteractImageView) findViewById(IdRes.right_icon_alt);
        divider = findViewById(IdRes.divider_line);

        rightIcon.setInteractType(2);
        rightIconAlt.setInteractType(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the bar uses its own height plus padding
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 144px bar height with 24px top padding measures 168px. EXACTLY keeps the
        // incoming size.
        if (heightMode != MeasureSpec.EXACTLY)
            h = (int) (getResources().getDimension(DimenRes.NAVIGATION_BAR_HEIGHT)) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        // Super measures the children against the fixed height and sets the final measured size,
        // replacing the one set just above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public void setBackIcon(int res) {
        backButton.setImageResource(res);
    }

    public void setBackViewVisible(boolean left) {
        if (left) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The background goes on the inner container rather than the bar itself, and the back and
        // right areas are cleared so only the container's background shows.
        container.setBackgroundResource(resId);
        backButton.setBackgroundResource(0);
        rightContainer.setBackgroundResource(0);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setLeftText(String text) {
        // The centred title and the left text get the same string, so whichever one
        // setTabTitleIconShow shows displays it.
        titleText.setText(text);
        if (leftText != null) leftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        titleText.setTextColor(color);
        if (leftText != null) leftText.setTextColor(color);
    }

    public void setRightImageResource(int resId) {
        // A resource id of 0 hides the right area instead of setting an empty image.
        if (resId == 0) {
            rightContainer.setVisibility(GONE);
            return;
        }
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        rightContainer.setVisibility(VISIBLE);
    }

    public void setRightViewOnClickListener(OnClickListener listener) {
        // The same listener goes on both right icons; setRightAction later replaces only the main
        // icon's listener.
        if (rightIconAlt != null) {
            rightIconAlt.setOnClickListener(listener);
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(listener);
        }
    }

    /**
     * true shows the title text; false shows the left text and the tab icon area instead.
     */
    public void setTabTitleIconShow(boolean isTitleText) {
        if (tabIconLayout != null) {
            tabIconLayout.setVisibility(isTitleText ? GONE : VISIBLE);
        }

        if (leftText != null) {
            leftText.setVisibility(isTitleText ? GONE : VISIBLE);
        }

        if (titleText != null) {
            titleText.setVisibility(isTitleText ? VISIBLE : GONE);
        }
    }

    public void setTitleColor(int col) {
        titleText.setTextColor(col);
        if (leftText != null) leftText.setTextColor(col);
    }
}
