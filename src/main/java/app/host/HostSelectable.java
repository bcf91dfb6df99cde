package app.host;

/**
 * The backup URLs of one media or image URL, taken one at a time.
 */
public interface HostSelectable {
    /** whether another backup URL is left */
    boolean isAvailable();

    /** the next backup URL */
    String getHost();
}
