package stats;

import org.json.JSONObject;

/**
 * Base class for stat items collected by StatsManager.
 */
public abstract class StatsItem
{
    /** Returns this item's data as JSON. */
    public abstract JSONObject toJson();

    /** Sets the stat type of this item. */
    public abstract void setType(int type);
}
