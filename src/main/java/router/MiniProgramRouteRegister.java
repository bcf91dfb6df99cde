/*
 * Registers the two mini program routes, the one with an :id segment and the bare path, both built
 * with the web view activity class.
 */
package router;

import cn.cydevex.webview.WebViewActivity;

import app.route.UrlRouter;

import registry.RouteRegister;

public final class MiniProgramRouteRegister implements RouteRegister {
    @Override
    public void registerRoutes() {
        UrlRouter.getInstance().register("/weixin/miniprogram/:id", new MiniProgramIdRoute(WebViewActivity.class));
        UrlRouter.getInstance().register("/weixin/miniprogram", new MiniProgramRoute(WebViewActivity.class));

    }
}
