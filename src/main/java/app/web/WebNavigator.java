package app.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.alvevel.base.ui.web.SydaRenAdapterPadPortraitWebActivity;
import com.alvevel.base.ui.web.SydaRenPortraitWebActivity;
import com.alvevel.base.ui.web.SydaRenWebActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import app.util4.AppContext2;
import analytics.AppInfo;
import app.util3.ChannelConfig;
import app.util3.ScreenUtils;

import offline.OfflinePackageManager;

import app.account.AccountImpl;

import app.http2.HttpClient;

import app.resids.PayStrings;

import source.SourceInfo;

import toast.ToastUtil;

/**
 * Navigation helper for the app: handles different URL schemes (offline, portrait/web) and
 * manages loading of offline projects.
 *
 * <p>Singleton via {@link #INSTANCE}.
 */
public final class WebNavigator {

    public static final WebNavigator INSTANCE = new WebNavigator();
    /**
     * Built once when the class loads; the user id is appended when the report is opened.
     */
    private static final String baseUrl =
            HttpClient.getBaseUrl() + "/rdc-app/study-report-fyqm/index.html?user_id=";

    /** Private constructor (singleton access via {@link #INSTANCE}). */
    private WebNavigator() {
    }

    /** Loads the offline project for the url on the given navigator. */
    public static void preloadProjectFor(WebNavigator navigator, Activity activity, String url, String query, boolean isFresh) {
        navigator.preloadProject(activity, url, query, isFresh);
    }

    /** Opens the downloaded local project file on the given navigator. */
    public static void openProjectFor(WebNavigator navigator, Activity activity, String path, String query, boolean isFresh) {
        navigator.openLocalFile(activity, path, query, isFresh);
    }

    /**
     * Open a web page in a browser-like activity.
     *
     * @param activity source activity
     * @param url      target url
     * @param isFresh  flag forwarded to the web activity
     */
    public void openWebPage(Activity activity, String url, boolean isFresh) {
        // On a pad, only urls carrying not_adapt_phone_in_pad=0 use the pad-adapted activity.
        // Every branch writes cookies before launching.
        if (ScreenUtils.isPad(activity)) {
            if (url.contains("not_adapt_phone_in_pad=0")) {
                applyCookies(url);
                SydaRenAdapterPadPortraitWebActivity.launch(activity, url, isFresh);
            } else {
                applyCookies(url);
                SydaRenWebActivity.launch(activity, url, isFresh);
            }
        } else {
            applyCookies(url);
            SydaRenWebActivity.launch(activity, url, isFresh);
        }
    }

    /**
     * Open a portrait web page in a portrait-locked activity.
     *
     * @param activity source activity
     * @param url      target url
     */
    public void openPortraitPage(Activity activity, String url) {
        // On a pad with not_adapt_phone_in_pad=1, the page opens without cookies being written.
        if (ScreenUtils.isPad(activity)) {
            if (url.contains("not_adapt_phone_in_pad=1")) {
                SydaRenPortraitWebActivity.open(activity, url);
            } else {
                applyCookies(url);
                SydaRenAdapterPadPortraitWebActivity.open(activity, url);
            }
        } else {
            applyCookies(url);
            SydaRenPortraitWebActivity.open(activity, url);
        }
    }

    /**
     * Check the url's scheme and orientation flag and dispatch
     * it to the proper navigator.
     * @param activity source activity
     * @param url      target url
     * @param isFresh  flag forwarded to the web activity
     */
    public void openUrl(Activity activity, String url, boolean isFresh) {
        // The offline scheme is checked first, so offline urls go offline even when they carry
        // palfish_orientation=h. url must be non-null here.
        if (url.startsWith("palfishoffline://")) {
            openOfflineUrl(activity, url, isFresh);
        } else if (url.contains("palfish_orientation=h")) {
            openWebPage(activity, url, isFresh);
        } else {
            openPortraitPage(activity, url);
        }
    }

    /**
     * Open the study report page for a lecture.
     *
     * @param activity  source activity
     * @param lectureId lecture id
     */
    public void openStudyReport(Activity activity, Long lectureId) {
        // lectureId is appended as text, so a null id becomes "null" in the url.
        openUrl(activity, baseUrl + AccountImpl.getInstance().getUserId() + "&lecture_id=" + lectureId, true);
    }

    /**
     * Open link target by scheme (offline or standard url).
     *
     * @param activity source activity
     * @param url      target url
     * @param isFresh  flag forwarded to the web activity
     */
    public void openLink(Activity activity, String url, boolean isFresh) {
        // isOfflineScheme accepts null or empty input. That input then falls through to openUrl,
        // which requires a non-null url.
        if (isOfflineScheme(url)) {
            openOfflineUrl(activity, url, isFresh);
        } else {
            openUrl(activity, url, isFresh);
        }
    }

    /**
     * Open the battle page for a library item.
     *
     * @param activity source activity
     * @param libId    resource library id
     * @param subType  battle subtype
     */
    public void openBattle(Activity activity, long libId, int subType) {
        // Opens directly, skipping cookie writing and pad routing.
        String url = buildBattleUrl(libId, subType);
        SydaRenWebActivity.open(activity, url);
    }

    private void applyCookies(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Cookies are written only for camp hosts.
        if (!INSTANCE.isCampDomain(host)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // This removes cookies for every host, not only this one, before the login values are
        // written.
        cookieManager.removeAllCookies(null);
        // Each call stores one name=value pair for the host, so the attribute-like entries below
        // are stored as cookies with those names.
        cookieManager.setCookie(host, "version=" + AppInfo.getVersionName(AppContext2.getContext()));
        cookieManager.setCookie(host, "uid=" + AccountImpl.getInstance().getUserId());
        cookieManager.setCookie(host, "ptoken=" + AccountImpl.getInstance().getToken());
        cookieManager.setCookie(host, "ipalfish_device_id=" + ChannelConfig.getInstance().getDeviceId());
        cookieManager.setCookie(host, "atype=" + SourceInfo.getAppType());
        cookieManager.setCookie(host, "logintype=1");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 增加十年
        calendar.add(Calendar.YEAR, 10);
        Date newDate = calendar.getTime();
        // The value is Date.toString(), for example "Mon Jan 05 10:00:00 GMT 2035".
        cookieManager.setCookie(host, "expiresDate=" + newDate);
        cookieManager.setCookie(host, "sessionOnly=false");
        cookieManager.setCookie(host, "domain=" + HttpClient.getDomain());
        cookieManager.setCookie(host, "partition=none");
        cookieManager.setCookie(host, "sameSite=none");
        cookieManager.setCookie(host, "path=/");
        cookieManager.setCookie(host, "isSecure=false");
        // Persists the cookies to storage so a newly launched web activity can see them.
        cookieManager.flush();
    }

    /**
     * Open campus activity web view.
     *
     * @param activity source activity
     * @param url      target url
     */
    public void openCampWeb(Activity activity, String url) {
        SydaRenWebActivity.open(activity, url);
    }

    /**
     * Write the login cookies for the url's host.
     *
     * @param url target url
     */
    public void syncCookies(String url) {
        applyCookies(url);
    }

    /**
     * Clear cookies and web storage when the url's host is a camp domain.
     *
     * @param url target url
     */
    public void clearCookies(String url) {
        // The host check only decides whether clearing happens. Once it passes, cookies and web
        // storage are wiped for all origins.
        if (!INSTANCE.isCampDomain(Uri.parse(url).getHost())) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies stay accepted after the wipe, so applyCookies can write them again.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Open picture-book learn page by lecture and book id.
     */
    public void openPictureBookLearn(Activity activity, Long lectureId, Long bookId) {
        openOfflineUrl(activity, "palfishoffline://rdc-cocos-picturebook/web-mobile/index.html?palfish_fullscreen=1&palfish_orientation=h&palfish_immersive=1&palfish_hide_status_bar=1&moduletype=2&bookid=" + bookId + "&lecture_id=" + lectureId + "&scene=learn", true);
    }

    /**
     * Open picture-book listen page by book id.
     */
    public void openPictureBookListen(Activity activity, Long bookId) {
        openOfflineUrl(activity, "palfishoffline://rdc-cocos-picturebook/web-mobile/index.html?palfish_fullscreen=1&palfish_orientation=h&palfish_immersive=1&palfish_hide_status_bar=1&moduletype=2&bookid=" + bookId + "&scene=listen", true);
    }

    /**
     * Open picture-book record page by lecture and book id.
     */
    public void openPictureBookRecord(Activity activity, Long lectureId, Long bookId) {
        openOfflineUrl(activity, "palfishoffline://rdc-cocos-picturebook/web-mobile/index.html?palfish_fullscreen=1&palfish_orientation=h&palfish_immersive=1&palfish_hide_status_bar=1&moduletype=2&bookid=" + bookId + "&lecture_id=" + lectureId + "&scene=record", true);
    }

    /**
     * Open picture-book explain page by book id.
     */
    public void openPictureBookExplain(Activity activity, Long bookId) {
        openOfflineUrl(activity, "palfishoffline://rdc-cocos-picturebook/web-mobile/index.html?palfish_fullscreen=1&palfish_orientation=h&palfish_immersive=1&palfish_hide_status_bar=1&moduletype=2&bookid=" + bookId + "&scene=explain", true);
    }

    private void openWithQuery(Activity activity, String url, boolean isFresh) {
        String query = "";
        int index = url.indexOf("?");
        if (index > 0) {
            query = url.substring(index);
        }
        preloadProject(activity, url, query, isFresh);
    }

    private void preloadProject(Activity activity, String url, String query, boolean isFresh) {
        OfflinePackageManager.getProjectInLane(url, new ProjectLoadListener(activity, url, query, isFresh));
    }

    private void openLocalFile(Activity activity, String path, String query, boolean isFresh) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            String strLoadFailed = activity.getResources().getString(PayStrings.load_failed);
            ToastUtil.show(strLoadFailed);
            return;
        }
        openWebPage(activity, "file://" + path + query, isFresh);
    }

    private String buildBattleUrl(long libId, int subType) {
        return HttpClient.getBaseUrl() +
                "/rdc-app/game-pk/#/battle?disable_pan_pop=1&palfish_fullscreen=1&disable_back_icon=1&status_bar_style=1&hide_close_button=1&palfish_immersive=1&lib_id=" +
                libId +
                "&sub_type=" +
                subType +
                "&level=1&biz_type=flyen";
    }

    // Entries starting with "." match any host ending with them; others must match exactly.
    private boolean isCampDomain(String host) {
        if (host == null) {
            return false;
        }
        String[] domains = ".portal.example,portal.example,.lessons.example,lesson-hub.example".split(",");
        for (String domain : domains) {
            if (domain.startsWith(".")) {
                if (host.endsWith(domain)) {
                    return true;
                }
            } else if (host.equals(domain)) {
                return true;
            }
        }
        return false;
    }


    private boolean isOfflineScheme(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return url.startsWith("palfishoffline://");
    }

    /**
     * Open offline-scheme url.
     *
     * @param activity source activity
     * @param url      target url
     * @param isFresh  flag forwarded to the web activity
     */
    private void openOfflineUrl(Activity activity, String url, boolean isFresh) {
        openWithQuery(activity, url, isFresh);
    }

}
