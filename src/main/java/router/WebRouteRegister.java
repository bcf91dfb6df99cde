/*
 * Registers the web page route, the account deletion and logout routes, and an offline handler
 * keyed by a URL scheme prefix rather than a path. All four handlers are built with the web view
 * activity class.
 */
package router;

import cn.cydevex.webview.WebViewActivity;

import app.route.UrlRouter;

import registry.RouteRegister;

public final class WebRouteRegister implements RouteRegister {

    @Override
    public void registerRoutes() {
        UrlRouter.getInstance().register("/web", new WebRoute(WebViewActivity.class));
        UrlRouter.getInstance().register("/account/unregister", new AccountUnregisterRoute(WebViewActivity.class));
        UrlRouter.getInstance().register("/account/logout", new LogoutRoute(WebViewActivity.class));
        UrlRouter.getInstance().registerOffline("palfishoffline://", new OfflineSchemeRoute(WebViewActivity.class));
    }
}
