/*
 * Hidden debug control for switching the server environment and statistics toast flags.
 * installEnvSwitcher routes a view's clicks into a counter that a delayed runnable clears, and
 * enough rapid clicks show a sheet of options. Choosing an environment stores its id in default
 * SharedPreferences under key_current_env and reconfigures the HTTP layer through applyStoredEnv.
 * It then relaunches the app through AlarmManager and ends the process. The static applyStoredEnv
 * can also be called at startup to apply the saved value.
 */
package app.debug;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import cn.cydevex.ui.widget.XCEditSheet;

import analytics.AnalyticsReporter;

import app.http.DispatchManager;
import app.http.HttpSettings;

import app.http2.HttpClient;

import app.util3.PendingIntentUtils;

import offline.OfflinePackageManager;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  Debug helper: more than ten clicks on the installed view, each within two seconds
 *  of the previous one, open a sheet for switching the server environment.
 */
public class DebugEnvSwitcher {

    private final Activity activity;
    private final Handler handler = new Handler();
    private int clickCount = 0;
    /**
     * Posted on the clicked view after each counted click, so two seconds without a click set the
     * counter back to zero.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("DebugHelper", "cleared");
            clickCount = 0;
        }
    };

    public DebugEnvSwitcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the saved id twice; id 2 (test) also disables DNS in HttpSettings, while any other id
     * leaves it enabled.
     */
    public static void applyStoredEnv(Context context) {
        HttpClient.setEnvironment(getSavedEnv(context));
        HttpSettings.setDnsDisabled(getSavedEnv(context) == 2);
    }

    /**
     * Ids 1 and 2 are environments and 3 to 6 label statistics toast options; any other id gives
     * unknown.
     */
    private String envName(int env) {
        if (env == 2) return "test";
        if (env == 1) return "production";

        if (env == 3) return "打开无埋点统计提示";
        if (env == 4) return "关闭无埋点统计提示";

        if (env == 5) return "打开友盟统计提示";
        if (env == 6) return "关闭友盟统计提示";

        return "unknown";
    }

    /**
     * Defaults to 1, so a fresh install starts in production.
     */
    private static int getSavedEnv(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("key_current_env", 1);
    }

    /**
     * Clicks 1 to 10 each replace the pending reset, which keeps the two-second window open; the
     * eleventh click inside it raises the count to 11 and opens the sheet without rescheduling.
     */
    private void handleEnvClick(View view) {
        Log.d("DebugHelper", "handleEnvViewClick");
        clickCount++;

        if (clickCount > 10) {
            showEnvDialog();
        } else {
            view.removeCallbacks(resetRunnable);
            view.postDelayed(resetRunnable, 2000);
        }
    }

    private void saveEnv(int env) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the value is stored before applyStoredEnv reads it and
        // before the process is killed.
        sp.edit().putInt("key_current_env", env).commit();
    }

    private void setStatisticsEnabled(int env) {
        // Id 3 enables the flag stored under key_show_statistics, and any other id disables it.
        boolean enabled = (env == 3);
        String realTips = enabled ? "已经打开无埋点统计的提示!!!" : "已经关闭无埋点统计的提示!!!";
        ToastUtil.show(realTips);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        sp.edit().putBoolean("key_show_statistics", enabled).commit();
    }

    private void restartWithEnv(int env) {
        ToastUtil.show(
                env == 1 ? "已经切换到" + envName(env) + "环境, 即将重新启动"
                        : env == 2 ? "已经切换到" + envName(env) + "环境, 即将重新启动"
                        : "");

        // Saving must come first because applyStoredEnv reads the environment back from
        // preferences.
        saveEnv(env);
        applyStoredEnv(activity);
        DispatchManager.clearCache();

        // Schedule a relaunch of the app, then kill the current process
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent2 = activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName());
                PendingIntent pendingIntent = PendingIntentUtils.getActivityPendingIntent(activity,0, intent2, Intent.FLAG_ACTIVITY_NEW_TASK);

                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // The three-second delay gives the toast time to show; the alarm then fires the
                // launch intent 1.5 s after System.exit ends the process.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, pendingIntent);
                System.exit(0);
            }
        }, 3000);
    }

    private void showEnvDialog() {
        int currentEnv = getSavedEnv(activity);
        String message = "当前环境: " + envName(currentEnv);

        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
        items.add(new XCEditSheet.EditSheetItem(1, envName(1)));
        items.add(new XCEditSheet.EditSheetItem(2, envName(2)));

        items.add(new XCEditSheet.EditSheetItem(5, envName(5)));
        items.add(new XCEditSheet.EditSheetItem(6, envName(6)));

        XCEditSheet.show(activity, message, items, new XCEditSheet.OnItemClickListener() {
            @Override
            public void onItemSelected(int id) {
                if (id == 1) {
                    restartWithEnv(1);
                    // Offline packages are refreshed after the restart is scheduled but before the
                    // delayed exit runs.
                    OfflinePackageManager.refreshPackages(true, "", "");
                } else if (id == 2) {
                    restartWithEnv(2);
                    OfflinePackageManager.refreshPackages(true, "", "");
                } else if (id == 3) {
                    setStatisticsEnabled(3);
                } else if (id == 4) {
                    setStatisticsEnabled(4);
                } else if (id == 5) {
                    AnalyticsReporter.setToastEnabled(true);
                } else if (id == 6) {
                    AnalyticsReporter.setToastEnabled(false);
                }
            }
        });
    }

    public void installEnvSwitcher(View view) {
        Log.d("DebugHelper", "installEnvSwitcher" + view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEnvClick(v);
            }
        });
    }
}
