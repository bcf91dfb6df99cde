/*
 * Sends the user to an app-store page for the running app, choosing the route from the device
 * manufacturer string and falling back step by step when an activity cannot be started. rateApp
 * picks a branch, and each opener catches any exception from startActivity and hands off to the
 * next opener. The chains end in openMarketSearch, then openTencentPage, then a short toast. The
 * only shared state is the immutable MARKET_PACKAGES table, which openMarketByBrand reads.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import app.resids.PayStrings;

import analytics.AppInfo;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

/**
 * 应用市场跳转帮助类
 *
 */
public final class AppMarketHelper {

    @NotNull
    public static final AppMarketHelper INSTANCE = new AppMarketHelper();

    /**
     * Keys are upper-case manufacturer names, matched exactly against Build.MANUFACTURER
     * upper-cased in openMarketByBrand. Values are store package names set on the intent, and
     * several keys share one package.
     */
    private static final Map<String, String> MARKET_PACKAGES = MapsKt.mapOf(
            TuplesKt.to("HUAWEI", "com.huawei.appmarket"),
            TuplesKt.to("HONOR", "com.huawei.appmarket"),
            TuplesKt.to("OPPO", "com.oppo.market"),
            TuplesKt.to("VIVO", "com.bbk.appstore"),
            TuplesKt.to("XIAOMI", "com.xiaomi.market"),
            TuplesKt.to("LENOVO", "com.lenovo.leos.appstore"),
            TuplesKt.to("360", "com.qihoo.appstore"),
            TuplesKt.to("MEIZU", "com.meizu.mstore"),
            TuplesKt.to("XIAOLAJIAO", "com.zhuoyi.market"),
            TuplesKt.to("ZTE", "zte.com.market"),
            TuplesKt.to("NUBIA", "com.nubia.neostore"),
            TuplesKt.to("ONEPLUS", "com.oppo.market"),
            TuplesKt.to("MEITU", "com.android.mobile.appstore"),
            TuplesKt.to("SONY", "com.android.vending"),
            TuplesKt.to("GOOGLE", "com.android.vending")
    );

    private AppMarketHelper() {
    }

    /**
     * Lower-cases the manufacturer once and tests it by substring, so a brand name with extra
     * words around it still matches. The first matching branch wins, and anything unmatched falls
     * through to openMarketByBrand. No exception escapes, because each opener catches it and
     * continues its fallback chain.
     */
    public final void rateApp(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        String packageName = context.getPackageName();

        String manufacturerStr = android.os.Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturerStr, "MANUFACTURER");
        // Locale.ROOT keeps the lower-casing independent of the user's language, so the substring
        // tests against the ASCII literals below behave the same on every device.
        String manufacturer = manufacturerStr.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(manufacturer, "toLowerCase(...)");

        if (StringsKt.contains(manufacturer, "huawei", false)
                || StringsKt.contains(manufacturer, "honor", false)
                || StringsKt.contains(manufacturer, "honour", false)) {
            openHuaweiAppMarket(context);
        } else {
            if (StringsKt.contains(manufacturer, "xiaomi", false)
                    || StringsKt.contains(manufacturer, "redmi", false)) {
                openMarketUri(context, "market://details?id=" + packageName, "com.xiaomi.market");
            } else if (StringsKt.contains(manufacturer, "oppo", false)
                    || StringsKt.contains(manufacturer, "oneplus", false)
                    || StringsKt.contains(manufacturer, "realme", false)) {

                // On API 29 (Q) and above the newer store package is targeted, and below it the
                // older one; the URI is the same either way.
                String pkg = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                        ? "com.heytap.market" : "com.oppo.market";

                // The extra query parameters are passed unchanged to the targeted store, and the
                // version code is read through AppInfo for this context.
                openMarketUri(context,
                        "market://details?id=" + packageName
                                + "&caller=com.oppo.cdo.demo"
                                + "&v_code=" + AppInfo.getVersionCode(context)
                                + "&atd=true",
                        pkg);

            } else {
                if (StringsKt.contains(manufacturer, "vivo", false)) {
                    openMarketUri(context, "market://details?id=" + packageName + "&th_name=need_comment", "com.bbk.appstore");
                } else {
                    openMarketByBrand(context);
                }
            }
        }
    }

    /**
     * Opens uriStr as a VIEW intent, restricted to packageName when that is non-null. If no
     * activity handles it, or any other exception is thrown, control moves to openMarketSearch.
     */
    private final void openMarketUri(Context context, String uriStr, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriStr));
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            // With the BROWSABLE category, only activities that declare that category can match
            // the intent.
            intent.addCategory("android.intent.category.BROWSABLE");
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketSearch(context);
        }
    }

    /**
     * Tries the store's own detail action, passing the app id in an extra. On failure it tries
     * openHonorMarket, and that method's own failure leads to openMarketSearch.
     */
    private final void openHuaweiAppMarket(Context context) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            openHonorMarket(context);
        }
    }

    private final void openHonorMarket(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("honormarket://details?id=" + context.getPackageName()));
            intent.setPackage("com.hihonor.appmarket");
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketSearch(context);
        }
    }

    /**
     * Last store-based step: a generic market search for a localized keyword, with no package
     * restriction, so any installed handler of market URIs can answer. Returns true once
     * startActivity returns; on an exception it returns the result of openTencentPage. Callers in
     * this class ignore the boolean.
     */
    private final boolean openMarketSearch(Context context) {
        try {
            String searchKeyword = context.getString(PayStrings.search_keyword);
            Intrinsics.checkNotNullExpressionValue(searchKeyword, "getString(...)");

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://search?q=" + searchKeyword));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return openTencentPage(context);
        }
    }

    /**
     * Final fallback: opens a web page for this package in whatever app handles https, with the
     * other query values fixed. NEW_TASK allows the start from a non-activity context. If this
     * also throws, a toast tells the user to update through a store, and false is returned.
     */
    private final boolean openTencentPage(Context context) {
        String url = "https://a.app.qq.com/o/simple.jsp"
                + "?fromcase=70051"
                + "&g_f=1182517"
                + "&pkgname=" + context.getPackageName()
                + "&scenevia=XQYFX";
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "无法打开应用市场或浏览器，请前往应用商店或应用宝进行更新", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reached for manufacturers not matched in rateApp. With a table hit the intent is pinned to
     * that store; without one it is left open to any handler of market URIs. A failure here moves
     * on to openMarketDetails.
     */
    private final void openMarketByBrand(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // toUpperCase(Locale.ROOT) matches the upper-case keys whatever the device locale. The
        // lookup is exact, so a manufacturer string carrying extra words misses and the intent
        // stays unpinned.
        String pkg = MARKET_PACKAGES.get(Build.MANUFACTURER.toUpperCase(Locale.ROOT));
        if (pkg != null) {
            intent.setPackage(pkg);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketDetails(context);
        }
    }

    /**
     * Sends the same details URI with no package set, so the system may resolve any handler; a
     * failure goes to openMarketSearch.
     */
    private final void openMarketDetails(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketSearch(context);
        }
    }
}
