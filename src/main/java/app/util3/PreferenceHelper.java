package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

/** Gives the app's default SharedPreferences file (the one PreferenceManager uses). */
public class PreferenceHelper {

    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
