package source;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which app the requests come from (the "h_src"/"biz_type" source and the "atype" app type the
 * server keys its data by), and the app's own preferences file with its key.
 */
public class SourceInfo {
    /** the source the app reports in h_src, biz_type and a registration's srcreg */
    public static final String SOURCE = "phonics_leap";
    public static final String source = SOURCE;
    /** the numeric form of the source, for the h-src header */
    public static final int sourceId = 1;
    /** the app type (atype) */
    public static final int APP_TYPE = 1;

    private static final String PREFS_NAME = "phonics_leap_prefs";

    private final Context context;

    public SourceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getSource() {
        return SOURCE;
    }

    public static int getType() {
        return APP_TYPE;
    }

    public static int getAType() {
        return APP_TYPE;
    }

    public static int getAppType() {
        return APP_TYPE;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** the name the app's state is kept under */
    public String getKey() {
        return PREFS_NAME;
    }
}
