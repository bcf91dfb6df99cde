package app.http;

/**
 * A host marked unavailable, and when.
 */
public class HostInfo {
    public String host;
    public long unavailableTime;
}
