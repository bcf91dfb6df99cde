/*
 * Routes a module message to two sinks: the SPM alert reporter, which builds a record on its
 * executor and sends it at once, and the crash reporter's info log. A null module or msg, or no
 * reporter available, produces nothing.
 */
package app.analytics;

import android.text.TextUtils;

import app.util3.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LogHelper {

  public static void logSimple(String module, String msg) {
    logWithKey(module, msg, null);
  }

  public static void logWithKey(String module, String msg, String key) {
    logFull(module, msg, key, null);
  }

  public static void logFull(String module, String msg, String key, ErrorInfo errorInfo) {
    if (module == null || msg == null) {
      Logger.debug("module and msg should not be null");
      return;
    }

    SpmLogReporter reporter3 = (SpmLogReporter) LogManager.getLogger3();
    if (reporter3 == null) return;

    try {
      JSONObject content = new JSONObject();
      content.put("m", module);
      content.put("msg", msg);

      // The record content is a JSON object with keys m and msg. The key, or the module when the
      // key is empty, becomes the alertKey, and the alert type is 1. A JSONException from either
      // object skips the crash-reporter call.
      reporter3.writeLog(
          0,
          content.toString(),
          TextUtils.isEmpty(key) ? module : key,
          1,
          errorInfo);
      JSONObject contentCrash = new JSONObject();
      contentCrash.put("msg", msg);
      if (!TextUtils.isEmpty(key)) {
        contentCrash.put("alterkey", key);
      }
      CrashReporter.logInfo(
          module, contentCrash.toString(), errorInfo != null ? errorInfo.toJson() : null);
    } catch (JSONException e) {
      Logger.error(e.getMessage());
    }
  }
}
