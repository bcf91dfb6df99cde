package offline;

/**
 * A page request that waits for the next package list (or the download it starts) before its
 * listener gets the local file.
 */
public class PendingUpdate {
    private final String project;
    private final OfflinePackageManager.UpdateListener callback;
    private final String path;
    private final String lane;

    public PendingUpdate(String project, OfflinePackageManager.UpdateListener callback, String path, String lane) {
        this.project = project;
        this.callback = callback;
        this.path = path;
        this.lane = lane;
    }

    public String getProject() {
        return project;
    }

    public OfflinePackageManager.UpdateListener getCallback() {
        return callback;
    }

    public String getPath() {
        return path;
    }

    public String getLane() {
        return lane;
    }
}
