package offline;

/**
 * What OfflinePackageManager posts on the event bus (as an OfflineEvent) after a package list.
 */
public enum OfflineEventType {
    /** the list brought nothing to download */
    kEventOfflineNoUpdate,
    /** every download of the list has finished (or failed) */
    kEventOfflineUpdateDone
}
