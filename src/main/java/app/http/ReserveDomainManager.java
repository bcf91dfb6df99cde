/*
 * Acts as a singleton host pool whose domain lists come from a server endpoint and whose host
 * failures are tracked with timestamps. init starts an asynchronous POST through HttpClient. On
 * success, the callback replaces the shared list of DomainList entries that findDomain searches.
 * selectHost picks from candidates the same way BackupHostManager does, and createSelector pairs
 * this pool with a HostFallbackStrategy. The retry limit is fixed at 3.
 */
package app.http;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.host.HostPool;
import app.http.HttpClient.CancellableRequest.ResponseCallback;
import app.http.HttpClient.HttpResponse;
import app.host.HostSelectable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveDomainManager implements HostPool {
    private static final ReserveDomainManager INSTANCE = new ReserveDomainManager();
    /**
     * Copy-on-write, so findDomain can iterate while the response callback rewrites the list.
     */
    private final CopyOnWriteArrayList domains = new CopyOnWriteArrayList();
    private final int maxRetries = 3;
    /**
     * Maps a host name to a HostInfo holding the time it was marked unavailable; marking the host
     * available removes its entry.
     */
    private final HashMap hostFailures = new HashMap();

    private ReserveDomainManager() {
    }

    private void refresh() {
        this.fetchReserveDomains();
    }

    public static ReserveDomainManager getInstance() {
        return INSTANCE;
    }

    private void fetchReserveDomains() {
        // The request is sent with an empty JSON body.
        JSONObject body = new JSONObject();
        HttpClient.getInstance().postJsonAsync("/appconfig/resource/reserve/domain/list", body, new ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                // On failure, the url, error code and message are logged as one JSON warning, and
                // the current domain list is left as it was.
                if (!response.success || response.data == null) {
                    JSONObject error = new JSONObject();

                    try {
                        error.put("url", response.url);
                        error.put("errorCode", response.errorCode);
                        error.put("errorMsg", response.getErrorMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.w("ReserveDomainManager", "reserve domain request failed: " + error.toString());

                } else {
                    JSONObject ent = response.data.optJSONObject("ent");
                    // A response without "ent" keeps the old list. With "ent" but no "items"
                    // array, count is 0 and the list ends up empty.
                    if (ent != null) {
                        ReserveDomainManager.this.domains.clear();
                        JSONArray items = ent.optJSONArray("items");
                        int count = items == null ? 0 : items.length();

                        for(int i = 0; i < count; ++i) {
                            JSONObject item = items.optJSONObject(i);
                            // Non-object entries in items are skipped. Each object is parsed by
                            // DomainList.loadFromJson and appended in server order.
                            if (item != null) {
                                DomainList domain = new DomainList();
                                domain.loadFromJson(item);
                                ReserveDomainManager.this.domains.add(domain);
                            }
                        }

                    }
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int getMaxRetries() {
        return this.maxRetries;
    }

    /**
     * Returns the first DomainList whose contains(host) is true, so list order decides between
     * overlapping entries. Returns null for a null or empty host or when nothing matches.
     */
    @Override
    public DomainList findDomain(String host) {
        if (host != null && host.length() != 0) {
            Iterator iterator = this.domains.iterator();
            DomainList domain;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                domain = (DomainList)iterator.next();
            } while(domain == null || !domain.contains(host));

            return domain;
        } else {
            return null;
        }
    }

    @Override
    public void markHostAvailable(String host, boolean available) {
        // Null or empty hosts are ignored. A repeated failure overwrites the stored time with the
        // latest one.
        if (host != null && host.length() != 0) {
            if (available) {
                this.hostFailures.remove(host);
            } else {
                HostInfo hostInfo = new HostInfo();
                hostInfo.host = host;
                hostInfo.unavailableTime = System.currentTimeMillis();
                this.hostFailures.put(host, hostInfo);
            }
        }
    }

    /**
     * Returns the first non-empty host with no failure record; otherwise returns the one that
     * failed earliest. Example: for [x, y] with x failed at 900 and y at 400, x is held first,
     * then y replaces it because 400 < 900, and y is returned. Returns null when the list is null,
     * empty or holds only empty entries.
     */
    @Override
    public String selectHost(ArrayList hosts) {
        if (hosts != null && hosts.size() != 0) {
            int size = hosts.size();
            long earliest = 0L;
            String result = null;

            for(int i = 0; i < size; ++i) {
                String host = (String)hosts.get(i);
                if (host != null && host.length() != 0) {
                    if (!this.hostFailures.containsKey(host)) {
                        return host;
                    }

                    HostInfo hostInfo = (HostInfo)this.hostFailures.get(host);
                    if (result == null || earliest > hostInfo.unavailableTime) {
                        earliest = hostInfo.unavailableTime;
                        result = host;
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    @Override
    public ArrayList selectHosts(ArrayList hosts) {
        return null;
    }

    public HostSelectable createSelector(String host) {
        return new HostFallbackStrategy(this, host);
    }

    /**
     * Starts the asynchronous fetch and returns before any domains are loaded.
     */
    public void init(Context context) {
        this.refresh();
    }
}
