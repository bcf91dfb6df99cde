/*
 * Plain holder for one page lifecycle record, filled by PageTracker.
 */
package analytics;

/**
 * 页面生命周期事件数据，记录Activity的页面事件。
 *
 */
public class PageEvent {
    private String name;
    private int type;        // 0 页面创建，1 页面开始，2 页面恢复，3 页面暂停，4 页面停止
    /**
     * Millis from System.currentTimeMillis, as PageTracker sets it.
     */
    private long time;
    /**
     * Set only on start records (type 1), from UrlRouter history; null on every other record.
     */
    private String alias;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }


    public long getTime() {
        return time;
    }

    public String getAlias() {
        return alias;
    }

    /*** setter ****/
    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
