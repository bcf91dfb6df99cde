/*
 * Holds six API host names, one for each role (online, backup, test, test backup, default,
 * fallback), behind getters and setters that return the same instance so they can be chained. load
 * fills every role with one host taken from a system property or, failing that, from the
 * application's manifest meta-data.
 */
package app.http2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HostConfig {
    /**
     * The setting that names the API host (host or host:port): a system property of this name,
     * else the manifest meta-data of this name.
     */
    public static final String HOST_SETTING = "backend.host";
    /**
     * 在线域名
     */
    private String onlineHost;

    /**
     * 备份域名
     */
    private String backupHost;

    /**
     * 测试域名
     */
    private String testHost;

    /**
     * 测试备份域名
     */
    private String testBackupHost;

    /**
     * 默认 分流域名
     */
    private String defaultHost;

    /**
     * 默认 服务域名
     */
    private String fallbackHost;

    public String getOnlineHost() {
        return onlineHost;
    }

    public String getBackupHost() {
        return backupHost;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public String getTestHost() {
        return testHost;
    }

    public String getFallbackHost() {
        return fallbackHost;
    }

    public String getTestBackupHost() {
        return testBackupHost;
    }

    /**
     * Each setter returns this, so a config can be built in one expression, as load does.
     */
    public HostConfig setOnlineHost(String onlineHost) {
        this.onlineHost = onlineHost;
        return this;
    }

    public HostConfig setBackupHost(String backupHost) {
        this.backupHost = backupHost;
        return this;
    }

    public HostConfig setDefaultHost(String defaultHost) {
        this.defaultHost = defaultHost;
        return this;
    }

    public HostConfig setTestHost(String testHost) {
        this.testHost = testHost;
        return this;
    }

    public HostConfig setFallbackHost(String fallbackHost) {
        this.fallbackHost = fallbackHost;
        return this;
    }

    public HostConfig setTestBackupHost(String testBackupHost) {
        this.testBackupHost = testBackupHost;
        return this;
    }

    /**
     * The hosts from the HOST_SETTING setting, one host for every role; null hosts when it is not
     * set.
     */
    public static HostConfig load(Context context) {
        // A system property that is set and non-empty wins; the manifest is read only when it is
        // null or empty.
        String host = System.getProperty(HOST_SETTING);
        if (host == null || host.isEmpty()) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the application has no meta-data entries, which gives a
                // null host instead of an exception.
                Bundle metaData = info.metaData;
                host = metaData == null ? null : metaData.getString(HOST_SETTING);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package itself cannot be found, the host stays null rather than failing
                // the load.
                host = null;
            }
        }
        // All six roles get the same value, so for example resolveHost and getHostList end up with
        // identical hosts; set individual roles afterwards to tell them apart.
        return new HostConfig().setOnlineHost(host).setBackupHost(host).setTestHost(host)
                .setTestBackupHost(host).setDefaultHost(host).setFallbackHost(host);
    }
}
