/*
 * Holds the web view setup for the whole process: a style shared by the navigation bar and
 * delegates, a client factory and a delegate prototype, all given by setup. attachFragment finds
 * or adds the web fragment by tag and asks the prototype for a delegate bound to it. createClient
 * asks the factory for a page client. Both throw a NullPointerException if setup has not run. A
 * Config object holds switches for logging and timers.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import res.ColorRes;
import res.Colors;
import res.Drawables;
import res.DrawableRes;
import app.util4.AppContext2;
import app.util3.ScreenUtils;

public class WebViewManager {
    /**
     * Colors and dimensions for the navigation bar; the constructor reads resources through
     * AppContext2, so an application context must be available when a style is built.
     */
    public static class WebStyle {
        public boolean titleVisible = false;
        public boolean backVisible = false;
        public boolean shadowVisible = true;
        public boolean immersive;
        public boolean darkMode = false;

        private int currentColor;

        private int defaultColor = DrawableRes.reward_pop_close;
        private int normalTint;
        private int normalIconTint;
        public int normalTextColor = DrawableRes.book_detail_add_course;

        private int activeTint;
        private int activeIconTint;
        private int activeTextColor;

        public int paddingTop, paddingLeft, paddingRight;
        public boolean titleBold;

        /** whether pages that allow it may turn with the device (WebViewParam.orientationCompatible) */
        public boolean supportOrientationChange = false;
        public int dividerColor = Color.TRANSPARENT;

        public WebStyle() {
            normalIconTint = Color.WHITE;
            normalTint = ContextCompat.getColor(AppContext2.getContext(), ColorRes.main);
            paddingTop = 0;
            // 16 dp per side; at a density of 3 this gives 48 px.
            paddingLeft = ScreenUtils.dpToPx(16f, AppContext2.getContext());
            paddingRight = ScreenUtils.dpToPx(16f, AppContext2.getContext());
            titleBold = true;

            currentColor = defaultColor;

            // Copied once here, so later changes to normalTextColor do not reach the active style.
            activeTextColor = normalTextColor;
            activeIconTint = Color.WHITE;
            activeTint = ContextCompat.getColor(AppContext2.getContext(), ColorRes.main);

            immersive = false;
        }

        /**
         * Each of these getters returns the active value when asked for it and the normal value
         * otherwise.
         */
        public int getTextColor(boolean useActiveStyle) {
            if (useActiveStyle) {
                return activeTextColor;
            }
            return normalTextColor;
        }

        public int getIconTint(boolean useActiveStyle) {
            if (useActiveStyle) {
                return activeIconTint;
            }
            return normalIconTint;
        }

        public int getTint(boolean useActiveStyle) {
            if (useActiveStyle) {
                return activeTint;
            }
            return normalTint;
        }

        /** A white-title page gets the tinted bar; others the plain (white) one. */
        public int getNavBackgroundColor(boolean whiteTitle) {
            return whiteTitle ? getTint(false) : getIconTint(false);
        }

        /**
         * A white-title page uses the themed back icon, others the default one.
         */
        public int getBackIcon(boolean whiteTitle) {
            return whiteTitle ? Drawables.nav_back_themed : Drawables.nav_back_default;
        }

        public int getTitleColor(boolean whiteTitle) {
            // White titles sit on the tinted bar; others use the dark title color from resources.
            return whiteTitle ? Color.WHITE : ContextCompat.getColor(AppContext2.getContext(), Colors.nav_title_dark);
        }

        public void setNormalIconTint(int normalIconTint) {
            this.normalIconTint = normalIconTint;
        }

        public void setNormalTint(int normalTint) {
            this.normalTint = normalTint;
        }
    }

    /**
     * The holder's static field is created the first time getInstance runs, so the instance is
     * built lazily and only once.
     */
    private static abstract class SingletonHolder {
        private final static WebViewManager instance = new WebViewManager();

        static WebViewManager getSingleton() {
            return instance;
        }
    }

    public static WebViewManager getInstance() {
        return SingletonHolder.getSingleton();
    }

    /** Logging of page events, and whether the views' JS timers pause with the page. */
    public static class Config {
        public boolean logEnabled = false;
        public boolean manageTimers = true;
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    private WebStyle styleConfig;
    private WebPageClient clientFactory;
    private WebPageDelegate fragmentDelegate;

    public WebPageDelegate attachFragment(FragmentActivity activity, int cntId, WebViewParam param, String tag) {
        // An existing fragment under the tag is reused, so a recreated activity keeps its page
        // instead of adding a second fragment.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = WebViewFragment.newInstance(param);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(cntId, fragment, tag);
            ft.commit();
        }

        // The registered delegate works only as a factory here; a new delegate is built for each
        // activity and fragment pair.
        return fragmentDelegate.createDelegate(activity, fragment);
    }

    public WebPageClient createClient(Activity ctx, BaseWebView webView) {
        return clientFactory.createClient(ctx, webView);
    }

    public WebStyle getStyle() {
        return styleConfig;
    }

    /**
     * Must be called before any page opens; a later call replaces all three.
     */
    public void setup(WebPageClient clientFactory, WebPageDelegate fragmentDelegate, WebStyle styleConfig) {
        this.clientFactory = clientFactory;
        this.fragmentDelegate = fragmentDelegate;
        this.styleConfig = styleConfig;
    }
}
