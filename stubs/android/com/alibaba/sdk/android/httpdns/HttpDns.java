package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for Aliyun HTTPDNS's entry point (com.aliyun.ams:alicloud-android-httpdns, not served):
 * getService hands out a resolver that asks the system resolver (InetAddress) instead of the
 * HTTPDNS servers. Only the members the app calls.
 */
public final class HttpDns {
    private static volatile HttpDnsService service;

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            synchronized (HttpDns.class) {
                if (service == null) {
                    service = new SystemResolverService();
                }
            }
        }
        return service;
    }

    private static final class SystemResolverService implements HttpDnsService {
        private volatile DegradationFilter filter;
        private final List<String> preResolveHosts = new ArrayList<>();

        @Override
        public void setHTTPSRequestEnabled(boolean enabled) {
            // the system resolver has no transport to choose
        }

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
            this.filter = filter;
        }

        @Override
        public void setPreResolveHosts(List<String> hosts) {
            preResolveHosts.clear();
            preResolveHosts.addAll(hosts);
        }

        @Override
        public String[] getIpsByHostAsync(String host) {
            DegradationFilter f = filter;
            if (host == null || (f != null && f.shouldDegradeHttpDNS(host))) {
                return new String[0];
            }
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                String[] ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
                return ips;
            } catch (Exception e) {
                return new String[0];
            }
        }
    }
}
