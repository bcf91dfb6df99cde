package app.network;

/** Whether a usable network is up, as NetworkMonitor last saw it. */
public final class NetworkStatus {
    private static final NetworkStatus INSTANCE = new NetworkStatus();

    private volatile boolean connected = true;

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
