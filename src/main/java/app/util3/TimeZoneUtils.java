package app.util3;

import java.util.TimeZone;

public final class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    /** Offset of the default time zone from UTC right now (daylight saving included), in seconds. */
    public static int getTimeZoneOffsetSeconds() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
