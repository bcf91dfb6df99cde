package com.alibaba.sdk.android.httpdns;

/**
 * Stands for Aliyun HTTPDNS's DegradationFilter (not served): true means the host is resolved
 * without HTTPDNS.
 */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
