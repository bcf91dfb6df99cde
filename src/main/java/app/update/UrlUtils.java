/*
 * Tells whether a URL string starts with the https scheme, ignoring case; ImageUtils uses it to
 * choose how a video source is opened.
 */
package app.update;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class UrlUtils {

    public static final UrlUtils INSTANCE = new UrlUtils();

    private UrlUtils() {}

    public final boolean isHttpsUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        if (!TextUtils.isEmpty(url)) {
            Locale defaultLocale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(defaultLocale, "getDefault(...)");

            String lowerCaseUrl = url.toLowerCase(defaultLocale);
            Intrinsics.checkNotNullExpressionValue(lowerCaseUrl, "toLowerCase(...)");

            if (StringsKt.startsWith(lowerCaseUrl, "https://", false)) {
                return true;
            }
        }

        return false;
    }
}
