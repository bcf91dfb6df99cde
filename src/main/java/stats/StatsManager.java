/*
 * Collects stat items in maps keyed by type and extra data, while a task on the main looper
 * periodically snapshots them into a StatsReport, wraps it with commonData and the time window,
 * hands it to StatsUploader and clears the items. The singleton from getInstance is built with
 * null arguments, so its constructor returns at the context check and leaves uploader and appKey
 * unset. recordStat returns at once while enabled is false, which is its starting value.
 */
package stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager
{
    private static StatsManager instance = null;
    private Context context;
    private String appKey;
    private StatsUploader uploader;
    private HashMap itemsById;
    /** Items keyed by type and extra data. */
    private HashMap itemsByKey;
    private Handler handler;
    private long reportIntervalMs;
    /**
     * Holds seconds, not milliseconds; it stays 0 until the first report, so the first report's
     * starttime is 0.
     */
    private long lastReportTime;
    private Runnable reportTask;
    private final JSONObject commonData = new JSONObject();
    private boolean enabled;

    /** Builds the lookup key from type and extra data. */
    private String buildKey(int type, JSONObject extraData)
    {
        // Type 3 with {"a":1} gives type=3;extraData={"a":1}; null or empty extra data both give
        // type=3, so they share an item.
        String key = "type=" + type;
        if (extraData != null && extraData.keys().hasNext())
        {
            key += ";extraData=" + extraData.toString();
        }
        return key;
    }

    private StatsManager(Context context, String appKey, ArrayList items)
    {
        this.itemsById = new HashMap();
        this.itemsByKey = new HashMap();
        // Uses a main-looper handler, so reportTask runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.reportIntervalMs = 60000; // 1 minute
        this.enabled = false;
        this.reportTask = new Runnable()
        {
            @Override
            public void run()
            {
                // Removes any other queued run, so only one is pending after the repost below.
                handler.removeCallbacks(reportTask);
                final long now = System.currentTimeMillis() / 1000;
                // Copies the current values, so clearing itemsByKey below leaves the report's list
                // intact.
                final StatsReport report = new StatsReport(
                        lastReportTime,
                        now,
                        new ArrayList<StatsItem>(itemsByKey.values())
                );
                final JSONObject json = new JSONObject();
                JsonMerger.merge(commonData, json);
                JSONArray array = null;
                try
                {
                    json.put("starttime", report.getStartTime());
                    json.put("endtime", report.getEndTime());
                    array = report.toJsonArray();
                    json.put("statistics", array);
                    uploader.addReport(json);
                }
                catch (JSONException e)
                {
                    // On a JSON error, the items, lastReportTime and the schedule stay as they
                    // are, and the task does not post itself again.
                    return;
                }
                // The next window starts where this one ended.
                lastReportTime = now;
                itemsByKey.clear();
                handler.postDelayed(reportTask, reportIntervalMs);
            }
        };

        if (context == null)
        {
            return;
        }
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.uploader = new StatsUploader(this.context, appKey);

        if (items != null && !items.isEmpty())
        {
            Iterator iterator = items.iterator();
            if (iterator.hasNext())
            {
                // A preset item aborts construction.
                StatsItem preset = (StatsItem) iterator.next();
                throw null;
            }
        }

    }

    public static StatsManager getInstance()
    {
        if (instance == null)
        {
            instance = new StatsManager(null, null, null);
        }
        return instance;
    }

    /**
     * Records a stat of the given type; does nothing unless reporting is enabled.
     *
     * @param type      stat identifier
     * @param count     count to record
     * @param extraData JSON with additional data, part of the lookup key
     */
    public void recordStat(int type, int count, JSONObject extraData)
    {
        if (!enabled) {return;}
        final String key = buildKey(type, extraData);
        StatsItem item = (StatsItem) itemsByKey.get(key);
        // This map is keyed by the boxed Integer type, unlike the string keys of itemsByKey.
        StatsItem byId = (StatsItem) itemsById.get(type);
    }

}
