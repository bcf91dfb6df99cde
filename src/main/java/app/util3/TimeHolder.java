package app.util3;

/**
 * Holds the id of the current app session. The activity lifecycle monitor sets it to a new log id
 * each time a session starts; analytics payloads send it as the session id.
 */
public final class TimeHolder {

    public static long timeOffset;

    private TimeHolder() {
    }
}
