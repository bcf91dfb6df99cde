package com.alibaba.sdk.android.httpdns;

import java.util.List;

/**
 * Stands for Aliyun HTTPDNS's resolver service (not served); HttpDns.getService gives one that
 * resolves through the system resolver. Only the members the app calls.
 */
public interface HttpDnsService {
    void setHTTPSRequestEnabled(boolean enabled);

    void setDegradationFilter(DegradationFilter filter);

    void setPreResolveHosts(List<String> hosts);

    /** the host's addresses, or an empty array */
    String[] getIpsByHostAsync(String host);
}
