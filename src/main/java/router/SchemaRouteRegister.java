/*
 * Registers the route that opens an external URI scheme from a decoded parameter.
 */
package router;

import app.route.UrlRouter;

import registry.RouteRegister;

public final class SchemaRouteRegister implements RouteRegister {
    @Override
    public void registerRoutes() {
        UrlRouter.getInstance().register("/util/schema/open", new SchemaOpenRoute());
    }
}
