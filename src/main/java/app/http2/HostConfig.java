package app.http2;

/**
 * Holds host names only. Each setter returns this so calls can be chained, and any host left unset
 * stays null. HttpClient picks which host to use from its environment value.
 */
public class HostConfig {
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
}
