package offline;

/**
 * One project of the list's ext.projectinfos: its online root, download policy (0 at list time, 1
 * on first use) and the remote root used when no package is available.
 */
public class LaneInfo {
    private String projectId;
    private String name;
    private String root;
    private int downloadPolicy;
    private String downgradePolicy;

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

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public int getDownloadPolicy() {
        return downloadPolicy;
    }

    public void setDownloadPolicy(int downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public String getDowngradePolicy() {
        return downgradePolicy;
    }

    public void setDowngradePolicy(String downgradePolicy) {
        this.downgradePolicy = downgradePolicy;
    }
}
