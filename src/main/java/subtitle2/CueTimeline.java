/*
 * Cue provider backed by a CueSource. Event times are read once at construction; indexAfter
 * searches that array and getEventTime indexes it. getCues forwards the time, together with the
 * override, style and font maps, to the source.
 */
package subtitle2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import cue.CueProvider;

import util.ArraySearch;

final class CueTimeline implements CueProvider {

    private final Map   overrideMap;
    private final CueSource source;
    private final Map styleMap;
    private final Map fontMap;
    private final long[] eventTimes;

    public CueTimeline(final CueSource source, final Map overrideMap, final Map styleMap,
                       final Map fontMap) {
        this.source = source;
        this.styleMap = styleMap;
        this.fontMap = fontMap;

        this.overrideMap =
            overrideMap != null ? Collections.unmodifiableMap(overrideMap) : Collections.emptyMap();
        eventTimes = source.getEventTimes();
    }

    @Override
    public int indexAfter(final long p0) {
        final int i = ArraySearch.binarySearchCeil(eventTimes, p0, false, false);
        // A result equal to the array length means no event follows p0, which is reported as -1.
        if (i < eventTimes.length) {
            return i;
        }
        return -1;
    }

    @Override
    public long getEventTime(final int p0) {
        // There is no range check: an index outside 0..getEventCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return eventTimes[p0];
    }

    @Override
    public List getCues(final long p0) {
        return source.buildCues(p0, overrideMap, styleMap, fontMap);
    }

    @Override
    public int getEventCount() {
        return eventTimes.length;
    }

}
