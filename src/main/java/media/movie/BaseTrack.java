/*
 * Keeps a track's name, sample list and sample-group map for subclasses, and derives total
 * duration from the subclass's per-sample durations.
 */
package media.movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTrack implements Track
{
    String name;
    List samples = new ArrayList();
    Map sampleGroups = new HashMap();


    public BaseTrack(String name)
    {
        this.name = name;
    }

    public long getDuration()
    {
        // Sums each delta: {1000, 1000, 500} gives 2500, and an empty array gives 0.
        long duration = 0;
        for (long delta : getSampleDurations())
        {
            duration += delta;
        }
        return duration;
    }

    public String getName()
    {
        return name;
    }

    public List getSamples()
    {
        return samples;
    }

    public Map getSampleGroups()
    {
        return sampleGroups;
    }
}
