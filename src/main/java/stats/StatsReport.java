/*
 * Pairs a start and end time with a list of stat items and turns the items into a JSON array for
 * the periodic upload in StatsManager.
 */
package stats;

import java.util.ArrayList;

import org.json.JSONArray;

public class StatsReport
{
    private long startTime;
    private long endTime;
    private ArrayList items;

    public StatsReport(long startTime, long endTime, ArrayList items)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        this.items = items;
    }

    public long getEndTime()
    {
        return this.endTime;
    }

    public long getStartTime()
    {
        return this.startTime;
    }
    public JSONArray toJsonArray()
    {
        JSONArray array = new JSONArray();

        for (Object item : items)
        {
            // Each element must be a StatsItem or the cast throws; the array keeps the list's
            // order.
            array.put(((StatsItem)item).toJson());
        }
        return array;
    }
}
