/*
 * Static accessors over one private SharedPreferences file, "sp_common", which is fetched from the
 * app context on first use and cached in a static field. Reads return fixed defaults for missing
 * keys: the empty string, false or true, or -1 for longs and floats. Each write builds a fresh
 * editor and calls apply, so it is persisted asynchronously. Paired names such as putBoolean and
 * putBoolean2 run the same operation.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;

import app.util4.AppContext2;

/**
 * 对SharedPreferences的读写做一层简单处理，方便统一管理
 * 
 *
 */
public final class Prefs {

     public static final Prefs INSTANCE = new Prefs();

    private static SharedPreferences prefs;

    private Prefs() {
    }
    
    /**
     * SharedPreferences 共有(默认)的配置文件
     */
    private SharedPreferences getPrefs() {
        // The lazy initialisation is not synchronized, and AppContext2 must already hold an
        // application context before the first read or write.
        if(prefs == null) prefs = AppContext2.getAppContext().getSharedPreferences("sp_common", Context.MODE_PRIVATE);
        return prefs;
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
    
    public static String getString(String key) {
    	// A missing key gives the empty string.
    	return String.valueOf(INSTANCE.getPrefs().getString(key, ""));
    }

    public static boolean getBooleanDefaultFalse(String key) {
        return INSTANCE.getPrefs().getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(String key) {
        return INSTANCE.getPrefs().getBoolean(key, true);
    }
    
    public static int getInt(String key, int defValue) {
    	return INSTANCE.getPrefs().getInt(key, defValue);
    }
    
    public static long getLong(String key) {
    	// -1 stands for a missing key, so a stored -1 cannot be told apart from absence.
    	return INSTANCE.getPrefs().getLong(key, -1L);
    }
    
    public static float getFloatDefaultMinusOne(String key) {
    	// -1 marks a missing key, the same as in getLong.
    	return INSTANCE.getPrefs().getFloat(key, -1F);
    }
    
    public static void putString(String key, String value) {
    	INSTANCE.getEditor().putString(key, value).apply();
    }
    
    public static void putBoolean2(String key, boolean value) {
    	INSTANCE.getEditor().putBoolean(key, value).apply();
    }
    
    public static void putInt(String key, int value) {
    	INSTANCE.getEditor().putInt(key, value).apply();
    }
    
    public static void putLong(String key, long value) {
    	INSTANCE.getEditor().putLong(key, value).apply();
    }
    
    public static void putFloat2(String key, float value) {
    	INSTANCE.getEditor().putFloat(key, value).apply();
    }

    /** Same as getBooleanDefaultFalse. */
    public static boolean getBoolean(String key) {
        return getBooleanDefaultFalse(key);
    }

    /** Same as getFloatDefaultMinusOne: -1 when the key is missing. */
    public static float getFloat(String key) {
        return getFloatDefaultMinusOne(key);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static void putFloat(String key, float value) {
        putFloat2(key, value);
    }

    /** On logout the common settings are cleared, so the next user starts from the defaults. */
    public static void onLogout() {
        // Delegates to clear, which removes every key in sp_common.
        INSTANCE.clear();
    }

    public void clear() {
        // clear followed by apply empties the whole file asynchronously.
        getEditor().clear().apply();
    }
    
}
