package registry;

/**
 * One group of routes. registerRoutes adds its patterns to app.route.UrlRouter; the app calls it
 * once for every group at start.
 */
public interface RouteRegister {
    void registerRoutes();
}
