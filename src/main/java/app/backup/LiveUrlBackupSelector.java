package app.backup;

import app.host.HostSelectable;

/**
 * The backup URLs of one media URL, taken from a host selector over the reserve domains: each
 * nextUrl is the URL on the next host not tried yet (the selector marks the failed host
 * unavailable as it moves on).
 */
public final class LiveUrlBackupSelector {
    private final HostSelectable hosts;
    private String lastFailedUrl;
    private String lastGoodUrl;

    public LiveUrlBackupSelector(HostSelectable hosts) {
        this.hosts = hosts;
    }

    public boolean hasBackup() {
        return hosts != null && hosts.isAvailable();
    }

    /** the URL on the next host, or null when none is left */
    public String nextUrl() {
        return hasBackup() ? hosts.getHost() : null;
    }

    public void markFailed(String url, Throwable error) {
        lastFailedUrl = url;
    }

    public void markSuccess(String url) {
        lastGoodUrl = url;
    }
}
