/*
 * Content-provider OAID source with its own authority and an empty path.
 */
package oaid;

/**
 * 魅族
 */
public class MeizuIdProvider extends ContentIdProvider {
    private boolean queried = false;
    private boolean available = false;

    public MeizuIdProvider() {
        super("com.meizu.flyme.openidsdk", "");
    }
}
