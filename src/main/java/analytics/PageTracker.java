/*
 * Keeps a bounded, ordered list of page lifecycle records, fed by ActivityLifecycleMonitor, and
 * derives two reports from it. A transition is reported when a page resumes after a different page
 * paused. Stay time runs from a page's latest resume to its pause. Names resolve to the alias of
 * the page's latest start record when one exists. Records whose name contains MainActivity are
 * never stored, and such pages never get a transition or stay-time report.
 */
package analytics;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.analytics.Analytics;
import app.route.UrlRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面生命周期追踪器，记录Activity的页面事件。
 *
 */
public class PageTracker {

    private static volatile PageTracker INSTANCE;

    private List<PageEvent> records;

    private PageTracker() {
        records = new ArrayList<>();
    }

    public static PageTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (PageTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PageTracker();
                }
            }
        }

        return INSTANCE;
    }

    private void addRecord(PageEvent record) {
        if (record == null) return;

        if (record.getName().contains("MainActivity")) {
            return;
        }


        records.add(record);

        trimRecords();
    }

    /**
     * 防止记录过多consume内存过大
     */
    private void trimRecords() {
        // At 100 records the oldest 40 are dropped, leaving 60, so the list stays below 100.
        if (records.size() >= 100) {
            records = new ArrayList<>(records.subList(40, records.size()));
        }
    }

    /**
     * Reports only when the earlier record is a pause of a different page and the resuming page is
     * not MainActivity; returns whether it reported.
     */
    private boolean tryReportTransition(PageEvent previous, PageEvent current, String name) {
        if (previous != null && !previous.getName().equals(name)) {
            if (previous.getType() == 3 && !name.contains("MainActivity")) {
                reportTransition(previous, current);
                return true;
            }
        }
        return false;
    }

    private void reportTransition(PageEvent from, PageEvent to) {
        if(to == null) return;

        String fromName = resolveName(from);
        String toName = resolveName(to);
        Log.e("statistics", "  from = " + fromName + " to = " + toName);
        Analytics.sendObjectEvent(fromName, toName, null);
    }

    /**
     * Scans newest first for the page's latest start record; when there is none, the plain name is
     * used.
     */
    private String resolveName(PageEvent event) {
        if (event == null) {
            return "";
        }

        String name = event.getName();
        for (int i = records.size() - 1; i >= 0; i--) {
            PageEvent e = records.get(i);
            if (e == null) continue;

            if (e.getName().equals(name) && e.getType() == 1) {
                if (TextUtils.isEmpty(e.getAlias())) {
                    name = e.getName();
                } else {
                    name = e.getAlias();
                }
                break;
            }
        }
        return name;
    }

    private void reportStayTime(PageEvent event, long time) {
        if (time < 0 || event == null || event.getName().contains("MainActivity")) return;

        String name = resolveName(event);
        // Millis to whole seconds, truncated: 2500 ms becomes 2.
        int stayTime = (int) time / 1000;
        Log.e("statistics", "  activity = " + name + " stay = " + stayTime);
        // 上报页面停留时长
        Analytics.reportStayTime(name, stayTime);
    }

    public void onCreate(String name) {
        PageEvent record = new PageEvent();
        record.setName(name);
        record.setType(0);
        record.setTime(System.currentTimeMillis());

        addRecord(record);
    }

    public void onPause(String name) {
        PageEvent record = new PageEvent();
        record.setName(name);
        record.setType(3);
        record.setTime(System.currentTimeMillis());

        addRecord(record);

        // The pause record just added is passed over because its type is 3; the search stops at
        // the newest resume of the same page. Example: resumed at 10000 and paused at 12500
        // reports 2 seconds.
        PageEvent t2 = null;
        for (int i = records.size() - 1; i >= 0; i--) {
            t2 = records.get(i);
            if (t2.getName().equals(name) && t2.getType() == 2) {
                break;
            }
            t2 = null;
        }

        if (t2 != null) {
            long stayTime = record.getTime() - t2.getTime();
            reportStayTime(record, stayTime);
        }
    }

    public void onResume(String name) {
        PageEvent record = new PageEvent();
        record.setName(name);
        record.setType(2);
        record.setTime(System.currentTimeMillis());

        // Checked before this resume is added. Two records whose first is this page's create mean
        // the first page has just started, so a transition from an empty name is reported.
        if (records.size() == 2) {
            PageEvent t1 = records.get(0);

            if (t1 != null && t1.getName().equals(name) && t1.getType() == 0) {
                reportTransition(null, record);
            }
        } else if (records.size() >= 3) {
            PageEvent t3 = records.get(records.size() - 1);
            if (!tryReportTransition(t3, record, name)) {
                PageEvent t2 = records.get(records.size() - 2);

                if (!tryReportTransition(t2, record, name)) {
                    PageEvent t1 = records.get(records.size() - 3);
                    tryReportTransition(t1, record, name);
                }
            }
        }

        addRecord(record);
    }

    public void onStart(String name) {
        // A routed alias is taken from UrlRouter history, and that pair is then removed there.
        String alias = UrlRouter.getInstance().getHistoryValue(name);

        if (!TextUtils.isEmpty(alias)) {
            UrlRouter.getInstance().removeHistory(new Pair<>(name, alias));
        }

        PageEvent record = new PageEvent();
        record.setName(name);
        record.setAlias(alias);
        record.setType(1);
        record.setTime(System.currentTimeMillis());

        addRecord(record);
    }

    public void onStop(String name) {
        PageEvent record = new PageEvent();
        record.setName(name);
        record.setType(4);
        record.setTime(System.currentTimeMillis());

        addRecord(record);
    }
}
