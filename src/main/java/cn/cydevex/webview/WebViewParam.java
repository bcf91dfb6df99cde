/*
 * Holds the settings for one web page, most of them parsed from the url's query string by
 * resolveParams, which runs on setUrl and again in the fragment's onCreate. Query keys set the
 * full-screen, immersive, status-bar, orientation, right-bar, background, title-style, theme and
 * wide-screen values, and a query holding only a route on one host yields a router url. A static
 * hook and a static listener, shared by all instances, let other code adjust the param during and
 * after parsing. It is Serializable so it can travel in a Bundle or an Intent.
 */
package cn.cydevex.webview;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import app.route.UrlRouter;

import cn.cydevex.web.WebBridge;

import java.nio.charset.StandardCharsets;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

public class WebViewParam implements Serializable {
    private String url = "";

    /**
     * As an ARGB int, -1 is opaque white; the fragment uses it as the web view background unless
     * bg_color parses.
     */
    private int bgColor = -1;
    private boolean fullScreen = false; // 全屏模式，隐藏导航栏
    private boolean immersive = true; // 是否采用沉浸式全屏
    private boolean hideStatusBar = false;// 是否隐藏状态栏
    /**
     * Static and volatile, so one listener serves every instance and a value set on any thread is
     * seen by the next resolveParams.
     */
    private static volatile OnParamLoadedListener globalListener; // 根据url解析得到参数后回调

    private String rightBarIcon = "";
    private String rightBarAction = ""; // 右侧按钮的动作
    private String routerUrl; // 路由地址
    private boolean hideBackIcon = false;

    private boolean landscape = false; // 是否横屏

    private String pageTitle = ""; // 网页标题
    private String leftText = "";

    /**
     * 1001 is the plain loadUrl mode; the fragment also handles 1002 and 1003.
     */
    private int loadMode = 1001;
    private boolean wideScreen = false; // 16:9

    private boolean navbarVisible = true;
    private boolean canGoBack = true;

    /**
     * 当前页面是否支持在竖屏和横屏之间切换
     */
    private boolean orientationCompatible = false;

    /**
     * 是否在url末尾追加inpalfish=1参数
     */
    private boolean appendInpalfish = false;

    private boolean whiteTitle;

    private String theme;

    public interface OnParamLoadedListener {
        void onParamLoaded(WebViewParam param);
    }

    /**
     * Applied to the query of every url after the full-screen keys are read.
     */
    public interface ParamHook {
        void apply(WebViewParam param, String url);
    }

    /**
     * Runs only for urls with a query that parses, and receives the whole url rather than just the
     * query.
     */
    public static ParamHook hook;

    public static void setGlobalListener(OnParamLoadedListener listener) {
        globalListener = listener;
    }

    /**
     * Null becomes empty so the contains checks in resolveParams never see null; the new url is
     * parsed at once.
     */
    public void setUrl(String pUrl) {
        this.url = pUrl == null ? "" : pUrl;
        resolveParams();
    }

    /**
     * Feeds the orientation-compatible default in resolveParams, so it must be set before setUrl
     * to take effect.
     */
    private boolean portraitOnly = false;
    public void setWideScreen(boolean wideScreen) {
        this.wideScreen = wideScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setPortraitOnly(boolean portraitOnly) {
        this.portraitOnly = portraitOnly;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Takes effect at the next resolveParams, which appends the marker parameter to non-file urls.
     */
    public void setAppendInpalfish(boolean appendInpalfish) {
        this.appendInpalfish = appendInpalfish;
    }

    public int getBgColor() {
        return bgColor;
    }

    private boolean shareEnabled = false;

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public WebViewFragment.ExtraParams getExtras() {
        return null;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    private ArrayList iconItems;

    /**
     * Items ["a=1", "b=2"] give "a=1&b=2", and no items give "", which the 1002 mode posts as an
     * empty body.
     */
    public String getIconItems() {
        if (null == iconItems) {
            return "";
        }
        // 各项以 & 连接，作为 1002 模式 post 的请求体
        return TextUtils.join("&", iconItems);
    }

    /**
     * Decodes on every call, and a malformed escape gives ""; for example, "%ZZ" yields "" while
     * "a%20b" yields "a b".
     */
    public String getRightBarAction() {
        String action = "";
        try {
            action = URLDecoder.decode(rightBarAction, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return action;
    }

    public String getRightBarIcon() {
        return rightBarIcon;
    }

    public String getRoute() {
        return routerUrl;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getTheme() {
        return theme;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isOrientationCompatible() {
        return orientationCompatible;
    }

    public boolean isNavbarVisible() {
        return navbarVisible;
    }

    public boolean isWhiteTitle() {
        return whiteTitle;
    }

    public boolean isWideScreen() {
        return wideScreen;
    }

    public boolean isHideBackIcon() {
        return hideBackIcon;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Full-screen keys are read before the hook, so the hook can override them; the marker and the
     * listener come last, after every key has been read.
     */
    public void resolveParams() {
        // The query branch below reassigns this flag whenever the url contains '?'.
        if (this.url.contains("punch/detail")) {
            orientationCompatible = WebViewManager.getInstance().getStyle().supportOrientationChange;
        }
        if (url.contains("?")) {
            try {
                Map map = WebBridge.parseQuery(url.substring(url.indexOf('?') + 1));
                // Only a query consisting of a lone route key, on one fixed host, with a route the
                // router accepts sets routerUrl, and the fragment then opens that route instead of
                // the page.
                if (map.size() == 1 && map.containsKey("route")) { // url中仅包含路由信息的做特殊解析
                    Uri uri = Uri.parse(this.url);
                    String routeUrl = (String) map.get("route");
                    if ("m.app.example".equals(uri.getHost()) && UrlRouter.getInstance().matches(routeUrl)) {
                        routerUrl = routeUrl;
                    }
                }

                // The sub-keys count only when this key is present; a value of "1" after trimming
                // means true, and anything else means false.
                if (map.containsKey("palfish_fullscreen")) {
                    fullScreen = ((String) map.get("palfish_fullscreen")).trim().equals("1");
                    if (map.containsKey("disable_back_icon")) {
                        hideBackIcon = ((String) map.get("disable_back_icon")).trim().equals("1");
                    }
                    // Full screen without an immersive key defaults to non-immersive, and a page
                    // that is not full screen keeps its earlier immersive value.
                    if (fullScreen && map.containsKey("palfish_immersive")) {
                        immersive = ((String) map.get("palfish_immersive")).trim().equals("1");
                    } else if (fullScreen) {
                        immersive = false;
                    }
                    // Hiding the status bar requires full screen; every other case resets it to
                    // false.
                    if (fullScreen && map.containsKey("palfish_hide_status_bar")) {
                        hideStatusBar = ((String) map.get("palfish_hide_status_bar")).trim().equals("1");
                    } else {
                        hideStatusBar = false;
                    }
                }

                if (null != hook) {
                    hook.apply(this, url);
                }

                if (map.containsKey("palfish_orientation")) {
                    // "h" selects landscape, and any other value, such as "v", selects portrait.
                    landscape = ((String) map.get("palfish_orientation")).trim().equals("h");
                }

                if (map.containsKey("right_bar_btn_image")) {
                    rightBarIcon = ((String) map.get("right_bar_btn_image")).trim();
                }

                if (map.containsKey("right_bar_action")) {
                    rightBarAction = ((String) map.get("right_bar_action")).trim();
                }

                if (map.containsKey("bg_color")) {
                    try {
                        // On a value Color.parseColor rejects, bgColor keeps its earlier value.
                        bgColor = Color.parseColor((String) map.get("bg_color"));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                if (map.containsKey("title-style")) {
                    // Only the exact value "white" sets the flag; any other value clears it.
                    whiteTitle = "white".equals(map.get("title-style"));
                }

                if (map.containsKey("theme")) {
                    theme = (String) map.get("theme");
                }

                if (map.containsKey("wide_screen")) {
                    // Case-insensitive, so "TRUE" enables it and any other value disables it.
                    wideScreen = "true".equalsIgnoreCase((String) map.get("wide_screen"));
                }

                // A value of "true" forces compatibility; any other value, or a missing key, falls
                // back to portraitOnly combined with the style's orientation-support flag.
                if (map.containsKey("orientation_compatitable")) { // 优先采用给定值
                    orientationCompatible = ((String) map.get("orientation_compatitable")).trim().equals("true") ? true :
                            (portraitOnly && WebViewManager.getInstance().getStyle().supportOrientationChange);
                } else {
                    orientationCompatible = portraitOnly && WebViewManager.getInstance().getStyle().supportOrientationChange;
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A parse failure skips the remaining keys but keeps every value already set.
                e.printStackTrace();
            }
        }

        // File urls never get the marker; for "p?a=1" it goes after "&", and for "p" after "?".
        if (appendInpalfish && !WebBridge.isFileUrl(url)) {
            if (url.contains("?")) {
                url += "&inpalfish=1";
            } else {
                url += "?inpalfish=1";
            }
        }

        // Runs on every resolve, with or without a query, once the url is final.
        if (globalListener != null) {
            globalListener.onParamLoaded(this);
        }
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setNavbarVisible(boolean navbarVisible) {
        this.navbarVisible = navbarVisible;
    }
}
