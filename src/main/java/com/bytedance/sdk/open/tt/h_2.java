/*
 * Wraps one app config from the i_2 registry with a Context to decide two things: whether the
 * installed app can serve a request type at an API level, and which activity to target. The static
 * a(Context, InvokeStrategy) turns a strategy into an ordered list of these wrappers, and callers
 * then query a(int, int) and c(int) on each. Checks combine the config's enable flags, AppUtil's
 * install and API-support probes, and, for type 1, a signature match. e() probes the lite app's
 * share activities and caches the hit in c, which c(int) then prefers for type 2.
 */
package com.bytedance.sdk.open.tt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.CommonConstants;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.SignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class h_2 {
    private final g_2 a;
    private final Context b_5;
    /**
     * Activity suffixes that b(int) appends to the base package: type 1 uses d, 2 uses e, 3 uses
     * f, 4 uses h and 5 uses g.
     */
    public static String d = ".openauthorize.AwemeAuthorizedActivity";
    public static String e = ".share.SystemShareActivity";
    public static String f = ".openshare.ShareToContactsActivity";
    public static String g = ".openability.CommonAbilityActivity";
    public static String h = ".opensdk.OpenCameraActivity";
    // Share activities of the lite app, probed in order for an exported one
    private static final String[] i = {
            "com.ss.android.ugc.aweme.share.SystemShareActivity",
            "com.ss.android.ugc.aweme.opensdk.share.SystemShareActivity"
    };
    /**
     * Share activity that e() found exported; it stays null until e() succeeds, and once set
     * c(int) returns it for type 2.
     */
    private String c = null;

    public h_2(Context context, g_2 config) {
        this.a = config;
        this.b_5 = context;
    }

    /**
     * Expected signing signature: the config's f when it is non-empty, otherwise a fixed fallback
     * value.
     */
    private String b() {
        if (a != null && !TextUtils.isEmpty(a.f)) {
            LogUtils.debugIn("OpenCheckHelper","use config signature="+a.f);
            return a.f;
        } else {
            return "aea615ab910015038f73c47e45d21466";
        }
    }

    /**
     * Requires the config's package to be installed, then resolves each candidate in i inside the
     * lite package and takes the first one that exists and is exported, caching it in c; returns
     * false if none qualifies.
     */
    private boolean e() {
        if (!d()) {
            return false;
        }
        for (String activity : i) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ss.android.ugc.aweme.lite", activity));
            ActivityInfo activityInfo = intent.resolveActivityInfo(b_5.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (activityInfo != null && activityInfo.exported) {
                c = activity;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks that the installed package a() is signed with the signature from b(); in this class
     * it is called only for type 1 in a(int, int).
     */
    private boolean f() {
        return SignatureUtils.validateSign(b_5, a(), b());
    }

    /**
     * Package name of the target app, taken from the config's e field.
     */
    public String a() {
        return a.e;
    }

    /**
     * Registry key of the config, the same string that i_2.a(String) matches.
     */
    public String c() {
        return a.c;
    }

    public boolean d() {
        return AppUtil.isAppInstalled(b_5, a.e);
    }

    /**
     * Builds the candidate list for a strategy: a null context yields an empty list, and a null
     * strategy falls back to AUTO. Each fixed strategy looks its configs up by key in the listed
     * order. A key missing from the registry returns null and is dropped in the final loop, so the
     * result can be shorter than the strategy implies, or empty.
     */
    public static ArrayList<h_2> a(Context context, CommonConstants.InvokeStrategy invokeStrategy) {
        if (context == null) {
            return new ArrayList<>();
        }
        if (invokeStrategy == null) {
            invokeStrategy = CommonConstants.InvokeStrategy.AUTO;
        }
        i_2 registry = i_2.d();
        ArrayList<g_2> appConfigs = new ArrayList<>();
        ArrayList<h_2> apps = new ArrayList<>();
        switch (invokeStrategy) {
            case LITE_ONLY:
                appConfigs.add(i_2.a("douyinLite"));
                break;
            case DOUYIN_ONLY:
                appConfigs.add(i_2.a("douyin"));
                break;
            case HOTSOON_ONLY:
                appConfigs.add(i_2.a("dyhts"));
                break;
            case AUTO:
                // AUTO sorts a copy so the shared singleton list keeps its order; ascending d puts
                // the built-in defaults, with d = 1, 2 and 3, in that order.
                ArrayList<g_2> tempConfigs = new ArrayList<>(registry.a);
                Collections.sort(tempConfigs, new Comparator<g_2>() {
                    @Override
                    public int compare(g_2 o1, g_2 o2) {
                        return o1.d - o2.d;
                    }
                });
                appConfigs.addAll(tempConfigs);
                break;
            case DOUYIN_AND_LITE:
                appConfigs.add(i_2.a("douyin"));
                appConfigs.add(i_2.a("douyinLite"));
                break;
            case LITE_AND_HOTSOON:
                appConfigs.add(i_2.a("douyinLite"));
                appConfigs.add(i_2.a("dyhts"));
                break;
            case DOUYIN_AND_HOTSOON:
                appConfigs.add(i_2.a("douyin"));
                appConfigs.add(i_2.a("dyhts"));
                break;
            case SELECT_ONLY:
                appConfigs.add(i_2.a("douyinSelect"));
                break;
            case SEARCH_ONLY:
                appConfigs.add(i_2.a("douyinSearch"));
                break;
            case MAYA_ONLY:
                appConfigs.add(i_2.a("douyinMaya"));
                break;
            default:
                break;
        }
        
        for (g_2 config : appConfigs) {
            if (config != null) {
                apps.add(new h_2(context, config));
            }
        }
        return apps;
    }

    /**
     * Default activity for a type: the base package plus the matching suffix, e.g. type 2 gives
     * the base package followed by e. Any type outside 1–5 returns the empty string.
     */
    public static String b(int type) {
        String activityName = "";
        switch (type) {
            case 1:
                activityName = "com.ss.android.ugc.aweme"+d;
                break;
            case 2:
                activityName = "com.ss.android.ugc.aweme"+e;
                break;
            case 3:
                activityName = "com.ss.android.ugc.aweme"+f;
                break;
            case 4:
                activityName = "com.ss.android.ugc.aweme"+h;
                break;
            case 5:
                activityName = "com.ss.android.ugc.aweme"+g;
                break;
            default:
                break;
        }
        return activityName;
    }

    /**
     * Resolves the activity in three steps: for type 2, the share activity cached by e(); then the
     * config's per-type name when it is non-empty; then the default from b(int).
     */
    public String c(int type) {
        if (type == 2 && !TextUtils.isEmpty(c)) {
            return c;
        }
        g_2.a_2 typeConfig = a.a(type);
        return typeConfig != null && !TextUtils.isEmpty(typeConfig.e) ? typeConfig.e : b(type);
    }


    /**
     * A type is enabled only when the whole config has a == 1 and a per-type entry exists with its
     * own a == 1; the default built by i_2.b() turns type 1 off this way.
     */
    public boolean a(int type) {
        if (a.a != 1) {
            return false;
        }
        g_2.a_2 typeConfig = a.a(type);
        return typeConfig != null && typeConfig.a == 1;
    }

    /**
     * Passing a(type) guarantees that a.a(type) is non-null, so the later dereferences cannot
     * fail. The required level is the larger of the caller's api and the type's f, e.g. api 3 with
     * f = 10 is checked against 10.
     */
    public boolean a(int type, int api) {
        if (!a(type)) {
            return false;
        }
        int finalMaxApi = Math.max(api, a.a(type).f);
        switch (type) {
            case 1:
                // Type 1 also demands a matching signing signature via f().
                return AppUtil.isAppSupportAPI(b_5, a(), c(type), finalMaxApi) && f();
            case 2:
                // For these three codes the api is an offset above 10000. Besides the type's own
                // level f, the type-1 activity must support api - 10000, e.g. 10007 requires level
                // 7.
                if (api == 10003 || api == 10007 || api == 10008) {
                    boolean typeSupported = AppUtil.isAppSupportAPI(b_5, a(), c(type), a.a(type).f);
                    // The lite config with api 10003 depends instead on e() finding an exported
                    // share activity; e() also fills c, which changes what c(2) returns
                    // afterwards.
                    if (api == 10003 && TextUtils.equals(c(), "douyinLite")) {
                        if (a.a(type).f == 1) {
                            // 若最大分享版本为1，表示直接只支持分享，返回分享检测结果
                            return e();
                        } else {
                            // 否则需要单独进行分享检测
                            return e() && AppUtil.isAppSupportAPI(b_5, a(), c(type), a.a(type).f);
                        }
                    }
                    return AppUtil.isAppSupportAPI(b_5, a(), c(1), api - 10000) && typeSupported;
                }
                // Other type-2 api values use the combined level, the same way types 3 to 5 do.
                return AppUtil.isAppSupportAPI(b_5, a(), c(type), finalMaxApi);
            case 3:
            case 4:
            case 5:
                return AppUtil.isAppSupportAPI(b_5, a(), c(type), finalMaxApi);
        }
        // Types outside 1–5 are never supported.
        return false;
    }
}
