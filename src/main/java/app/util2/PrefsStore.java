/*
 * Keeps one PrefsStore per process, and on the first call opens the private "cl_jm_file"
 * preferences and a single shared editor, holding both in static fields. Later calls return the
 * same instance and ignore the Context they pass. getPrefs and getEditor hand out the cached
 * objects and fall back to a fresh lookup when a field is null.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton holder for the "cl_jm_file" SharedPreferences and its editor.
 */
public class PrefsStore {
    private static Context context;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    volatile private static PrefsStore instance;

    private PrefsStore() {
    }

    /**
     * Double-checked locking under the class lock: only the first caller's Context is stored and
     * used to open the preferences.
     */
    public static PrefsStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    context = ctx;
                    instance = new PrefsStore();
                    prefs = ctx.getSharedPreferences("cl_jm_file", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        }
        return instance;
    }

    SharedPreferences getPrefs() {
        if (prefs == null)
            return context.getSharedPreferences("cl_jm_file", Context.MODE_PRIVATE);
        else return prefs;
    }

    /**
     * Without a cached editor this returns a new one from prefs, so edits made through it are not
     * shared with later calls.
     */
    SharedPreferences.Editor getEditor() {
        if (editor == null)
            return prefs.edit();
        else return editor;
    }
}
