/*
 * Acts as a singleton host pool that records when each host failed and picks hosts from a
 * candidate list. It prefers hosts with no failure record; when every candidate has failed, it
 * falls back to the one whose failure is oldest. markHostAvailable writes the failure map that
 * selectHost and selectHosts read. createSelector binds this pool to a HostFallbackStrategy, and
 * the retry count comes from the held ConfigInfo.
 */
package app.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.host.HostPool;
import app.host.HostSelectable;

import app.util3.Logger;

public class BackupHostManager implements HostPool {
    private static BackupHostManager INSTANCE = new BackupHostManager();
    private Context context;
    private CopyOnWriteArrayList backupHosts = new CopyOnWriteArrayList();
    private ConfigInfo networkTypeProvider = new ConfigInfo();
    /**
     * Maps a host name to a HostInfo holding the time it was marked unavailable. An entry exists
     * only while the host counts as failed.
     */
    private HashMap hostFailures = new HashMap();

    private BackupHostManager() {
    }

    public static BackupHostManager getInstance() {
        return INSTANCE;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public int getMaxRetries() {
        return this.networkTypeProvider.getTryCount();
    }

    @Override
    public void markHostAvailable(String str, boolean z) {
        // Null or empty hosts are ignored. A repeated failure replaces the entry, so the stored
        // time moves forward to the latest failure.
        if (str != null && str.length() != 0) {
            Logger.debug("markHostAvailable: " + str + " available: " + z + " unavailablehosts: " + this.hostFailures);
            if (z) {
                this.hostFailures.remove(str);
                return;
            }
            HostInfo hostInfo = new HostInfo();
            hostInfo.host = str;
            hostInfo.unavailableTime = System.currentTimeMillis();
            this.hostFailures.put(str, hostInfo);
        }
    }

    /**
     * Returns the first non-empty host with no failure record; if every one has a record, returns
     * the one marked unavailable earliest. Example: for [a, b, c] with a failed at 500 and b at
     * 200, a is taken first, b replaces it because 200 < 500, then c has no record and is returned
     * at once. Returns null for a null or empty list, or one holding only null or empty strings.
     */
    @Override
    public String selectHost(ArrayList arrayList) {
        String result = null;
        if (arrayList == null || arrayList.size() == 0) {
            return result;
        }
        int size = arrayList.size();
        long earliest = 0;
        for (int i = 0; i < size; i++) {
            String host = (String) arrayList.get(i);
            if (host != null && host.length() != 0) {
                if (!this.hostFailures.containsKey(host)) {
                    result = host;
                    break;
                }
                HostInfo hostInfo = (HostInfo) this.hostFailures.get(host);
                if (result == null || earliest > hostInfo.unavailableTime) {
                    earliest = hostInfo.unavailableTime;
                    result = host;
                }
            }
        }
        Logger.debug("findBackupHost in hosts: " + arrayList + " findresulthost: " + result);
        return result;
    }

    /**
     * Keeps every non-empty host without a failure record, in input order. For [a, b, c] with only
     * b failed, the result is [a, c].
     */
    @Override
    public ArrayList selectHosts(ArrayList arrayList) {
        String fallbackHost = null;
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        int size = arrayList.size();
        ArrayList arrayList2 = null;
        for (int i = 0; i < size; i++) {
            String str2 = (String) arrayList.get(i);
            if (str2 != null && str2.length() != 0 && !this.hostFailures.containsKey(str2)) {
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList();
                }
                arrayList2.add(str2);
            }
        }
        // All hosts are marked unavailable: fall back to the one that failed first
        if (arrayList2 == null || arrayList2.size() == 0) {
            // Applies the same earliest-failure rule as selectHost, so the fallback list holds
            // exactly one host. It stays null when no entry is a non-empty string.
            long earliest = 0;
            for (int i2 = 0; i2 < size; i2++) {
                String str3 = (String) arrayList.get(i2);
                if (str3 != null && str3.length() != 0) {
                    HostInfo hostInfo = (HostInfo) this.hostFailures.get(str3);
                    if (fallbackHost == null || earliest > hostInfo.unavailableTime) {
                        earliest = hostInfo.unavailableTime;
                        fallbackHost = str3;
                    }
                }
            }
            if (fallbackHost != null) {
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList();
                }
                arrayList2.add(fallbackHost);
            }
        }
        Logger.debug("findBackupHosts in hosts: " + arrayList + " result: " + arrayList2);
        return arrayList2;
    }

    /**
     * The host argument is not consulted: the first stored DomainList is returned, or null when
     * none are stored.
     */
    @Override
    public DomainList findDomain(String str) {
        CopyOnWriteArrayList hosts = this.backupHosts;
        if (hosts == null || hosts.size() == 0) {
            return null;
        }
        return (DomainList) this.backupHosts.get(0);
    }

    /**
     * Each call builds a new HostFallbackStrategy bound to this pool and the given host.
     */
    public HostSelectable createSelector(String str) {
        return new HostFallbackStrategy(this, str);
    }

    public ConfigInfo getNetworkTypeProvider() {
        return this.networkTypeProvider;
    }
}
