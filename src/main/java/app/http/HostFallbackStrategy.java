package app.http;

import android.net.Uri;

import java.util.ArrayList;

import app.host.HostPool;
import app.host.HostSelectable;

/**
 * Backup URLs for one URL: the same URL on the other hosts of its DomainList, best first as the
 * pool ranks them, at most getMaxRetries of them. Each backup taken marks the host before it
 * unavailable.
 */
public class HostFallbackStrategy implements HostSelectable {
    private final HostPool pool;
    private final String url;
    private String currentHost;
    private final ArrayList tried = new ArrayList();

    public HostFallbackStrategy(HostPool pool, String url) {
        this.pool = pool;
        this.url = url;
        this.currentHost = url == null ? null : Uri.parse(url).getHost();
        if (this.currentHost != null) {
            this.tried.add(this.currentHost);
        }
    }

    private ArrayList candidates() {
        ArrayList result = new ArrayList();
        DomainList domain = this.currentHost == null ? null : this.pool.findDomain(this.currentHost);
        if (domain == null) {
            return result;
        }
        for (String host : domain.getHosts()) {
            if (!this.tried.contains(host)) {
                result.add(host);
            }
        }
        return result;
    }

    @Override
    public boolean isAvailable() {
        return this.tried.size() <= this.pool.getMaxRetries() && !candidates().isEmpty();
    }

    @Override
    public String getHost() {
        String next = this.pool.selectHost(candidates());
        if (next == null) {
            return null;
        }
        this.pool.markHostAvailable(this.currentHost, false);
        this.currentHost = next;
        this.tried.add(next);
        return this.url.replaceFirst(java.util.regex.Pattern.quote(Uri.parse(this.url).getHost()), next);
    }
}
