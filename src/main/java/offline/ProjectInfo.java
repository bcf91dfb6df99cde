package offline;

/**
 * One project of the server's package list (ent.items): its newest version and where its zip is.
 * status is set while an update runs (negative: the step that failed).
 */
public class ProjectInfo {
    private String projectId;
    private String name;
    private int latestVersion;
    private int upgradeType;
    private String fullUrl;
    private String fullMd5;
    private String incrementalUrl;
    private String incrementalMd5;
    private int status;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFullMd5() {
        return fullMd5;
    }

    public void setFullMd5(String fullMd5) {
        this.fullMd5 = fullMd5;
    }

    public String getIncrementalUrl() {
        return incrementalUrl;
    }

    public void setIncrementalUrl(String incrementalUrl) {
        this.incrementalUrl = incrementalUrl;
    }

    public String getIncrementalMd5() {
        return incrementalMd5;
    }

    public void setIncrementalMd5(String incrementalMd5) {
        this.incrementalMd5 = incrementalMd5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
