/*
 * Fires a VIEW intent for the percent-decoded android_url, so whichever app claims that scheme
 * opens it. An empty value falls back to a fixed default link.
 */
package router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import java.net.URLDecoder;

public final class SchemaOpenRoute extends UrlRouter.RouteHandler {
    SchemaOpenRoute() {
    }

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull JsonBundle jsonBundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonBundle, "param");
        String schema = jsonBundle.getString("android_url");
        Intent intent = new Intent();
        if (TextUtils.isEmpty(schema)) {
            schema = "example-app://links.example/applinks/";
        }
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.parse(URLDecoder.decode(schema));
        intent.setData(uri);
        // If no activity can handle the URI, startActivity throws ActivityNotFoundException, which
        // is not caught here, so true is returned only after a start succeeds.
        activity.startActivity(intent);
        return true;
    }
}
