/*
 * Holds the process-wide app config registry, which Gson deserializes from OpenSettingsManager and
 * d() creates lazily on first access. When the settings give nothing or an empty list, three
 * built-in configs are installed. a(g_2) fills each of them with entries for types 1 to 5 and
 * their default activity names from h_2.b(int). Key lookups through a(String) and h_2's strategy
 * handling both read from this singleton.
 */
package com.bytedance.sdk.open.tt;

import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.commonbase.settings.OpenSettingsManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class i_2 {

    /**
     * Ordered app configs; h_2 sorts a copy of this list by d for the AUTO strategy.
     */
    @SerializedName("open_app_config_list")
    public ArrayList<g_2> a = new ArrayList<>();

    @SerializedName("auth_open_app_with_fragment_open")
    public int b = 0;

    @SerializedName("auto_remove_fragment_when_empty")
    public int c = 1;

    /**
     * Volatile so that the double-checked locking in d() publishes a fully built instance to other
     * threads.
     */
    private static volatile i_2 d;

    /**
     * Missing settings, a null list and an empty list each fall back step by step, so the returned
     * registry always has a non-null list. Entries that come from settings are used as they are
     * and do not pass through a(g_2).
     */
    public static i_2 d() {
        if (d == null) {
            synchronized (i_2.class) {
                if (d == null) {
                    i_2 configs = OpenSettingsManager.inst()
                            .getValueSafely("open_douyin_config", i_2.class);

                    if (configs == null) {
                        configs = new i_2();
                    }

                    if (configs.a == null) {
                        configs.a = new ArrayList<>();
                    }

                    if (configs.a.size() == 0) {
                        configs.a.add(a());
                        configs.a.add(c());
                        configs.a.add(b());
                    }

                    d = configs;
                }
            }
        }

        return d;
    }

    /**
     * Default config with priority d = 1; every type keeps the defaults from a(g_2).
     */
    private static g_2 a() {
        g_2 config = new g_2();
        config.b = "抖音";
        config.a = 1;
        config.c = "douyin";
        config.d = 1;
        config.e = "com.ss.android.ugc.aweme";
        a(config);
        return config;
    }

    private static g_2 c() {
        g_2 config = new g_2();
        config.b = "抖极";
        config.a = 1;
        config.c = "douyinLite";
        config.d = 2;
        config.e = "com.ss.android.ugc.aweme.lite";
        a(config);
        // Runs after a(g_2) so the type-1 entry exists; raising its f to 10 makes h_2.a(int, int)
        // require at least level 10 for type 1.
        config.a(1).f = 10;
        return config;
    }

    private static g_2 b() {
        g_2 config = new g_2();
        config.b = "抖火";
        config.a = 1;
        config.c = "dyhts";
        config.d = 3;
        config.e = "com.ss.android.ugc.live";
        a(config);
        // Turns type 1 off for this config, so h_2.a(int) returns false for that type.
        config.a(1).a = 0;
        return config;
    }

    /**
     * Returns the first config whose key equals the argument, or null if none does; calling it
     * loads the registry if needed.
     */
    public static g_2 a(String key) {
        ArrayList<g_2> openAppConfig = d().a;
        for (g_2 appConfig : openAppConfig) {
            if (TextUtils.equals(appConfig.c, key)) {
                return appConfig;
            }
        }
        return null;
    }

    /**
     * Ensures a per-type entry for each type 1 to 5, appending new ones to config.g, and fills a
     * null activity name with h_2.b(type). An empty string is kept as it is, though h_2.c(int)
     * treats it like a missing name.
     */
    public static void a(g_2 config) {
        for (int type = 1; type <= 5; type++) {
            g_2.a_2 typeConfig = config.a(type);
            if (typeConfig == null) {
                typeConfig = new g_2.a_2();
                typeConfig.b = type;
                config.g.add(typeConfig);
            }
            if (typeConfig.e == null) {
                typeConfig.e = h_2.b(type);
            }
        }
    }
}
