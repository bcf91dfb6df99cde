package app.http;

/**
 * Switches of the shared HTTP client that the debug screen sets.
 */
public abstract class HttpSettings {
    /** true: hosts resolve without HTTPDNS and uploads keep their host (the test environment) */
    public static void setDnsDisabled(boolean disable) {
        HttpClient.setDnsDisabled(disable);
    }
}
