/*
 * Singleton of small time helpers. It converts between milliseconds and seconds, formats a
 * millisecond duration as mm:ss, and checks whether a timestamp falls on a different calendar day
 * than now, in the default time zone.
 */
package app.update;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {

     public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }
    
	public long millisToSeconds(long millis) {
		return TimeUnit.MILLISECONDS.toSeconds(millis);
	}

    public long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public String formatDuration(long duration) {
		// For example, 125000 ms gives min 2 and sec 5, formatted as "02:05"; minutes are not
		// capped at 59, so 3600000 ms gives "60:00".
		long min = duration / 60000L;
		int sec = (int) ((duration % 60000L) / 1000);

        String result = "";
        if (min < 10L) result += "0";
        result += min + ":";
        if (sec < 10) result += "0";
        return result + sec;
    }
    
    @SuppressLint("SimpleDateFormat")
    public boolean isNotToday(long timestamp) {
        // 时间戳为0时视为非今天
        if(timestamp == 0) return true;
        // 比较日期是否相同
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both instants are formatted as yyyy-MM-dd and compared as strings, so any time on the
        // current local day gives false.
        return !(Objects.equals(dateFormat.format(new Date(System.currentTimeMillis())), dateFormat.format(new Date(timestamp))));
    }
   
}
