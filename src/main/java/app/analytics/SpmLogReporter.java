/*
 * Specializes the collector for alert records, which carry memory figures, an optional alert key
 * and type, and error index data. writeLog and writeLogWithCallback build a record on the shared
 * executor and send it at once through the static sender as a single-item list, with no store
 * involved. logWithIndex only appends to store 0 and leaves uploading to the base class's expiry
 * and report paths. setExtraInfo also reads cpu and fps thresholds from the same map.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.LogReporter.ResultCallback;
import source.SourceInfo;
import app.util3.Logger;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SpmLogReporter extends LogReporter2 {


  /**
   * Thresholds shared by all instances; updated only from positive cpu and fps entries in
   * setExtraInfo.
   */
  private static int fpsThreshold = 40;
  private static int cpuThreshold = 70;

  public SpmLogReporter(
          Context context,
          int buriedid,
          LogStrategy logStrategy,
          File logDir,
          LogSender sender) {
    super(context, buriedid, logStrategy, logDir, sender);
  }

  static void sendRecord(SpmLogReporter target, ExtraData e, ResultCallback p) {
    target.sendRecordTo(e, p);
  }

  static ExtraData createRecordBridge(
          Context context,
          int logType,
          int type,
          String custom,
          String pageName,
          int alertType,
          Map extraInfo,
          ErrorInfo errorInfo) {
    return createCacheRecord(
            context, logType, type, custom, pageName, alertType, extraInfo, errorInfo);
  }

  /**
   * Builds an alert record. pageName becomes alertKey only when non-empty, an alertType of -1
   * omits that field, and index is added whenever errorInfo is non-null, even if its JSON is
   * empty. Also adds the source and memory fields that the base records lack.
   */
  private static ExtraData createCacheRecord(
          Context context,
          int logType,
          int cType,
          String content,
          String pageName,
          int alertType,
          Map extraInfo,
          ErrorInfo errorInfo) {
    ExtraData record = new ExtraData();
    record.setId(String.valueOf(nextLogId()));
    record.setClientTs(System.currentTimeMillis());
    record.put("uid", extraInfo.get("uid"));
    record.put("did", extraInfo.get("did"));
    record.put("localip", extraInfo.get("localip"));
    record.put("appver", appVersion);
    record.put("buildver", appVersion);
    record.put("pf", 0);
    record.put("osver", osVersion);
    record.put("model", Build.MODEL);
    record.put("logtype", logType);
    record.put("subtype", cType);
    record.put("nettype", getNetworkTypeName(context));
    record.put("content", content);
    record.put("source", SourceInfo.source);
    addMemoryInfo(context, record);
    if (!TextUtils.isEmpty(pageName)) {
      record.put("alertKey", pageName);
    }
    if (alertType != -1) {
      record.put("alertType", alertType);
    }

    if (errorInfo != null) {
      record.put("index", errorInfo.toJson());
    }

    CrashReporter.logDebug(record.toString());
    return record;
  }

  private void sendRecordTo(final ExtraData e, final ResultCallback cb) {

    sender.sendLogs(logType, Collections.singletonList(e), cb);
  }

  public static void setCpuThreshold(int value) {
    cpuThreshold = value;
  }

  public static void setFpsThreshold(int value) {
    fpsThreshold = value;
  }

  /**
   * Overrides the base flow with no test-mode drop, no sampling and no report scheduling. Each
   * record goes to store 0 with alertType omitted.
   */
  @Override
  public void logWithIndex(final int cType, final String content, final ErrorInfo errorInfo) {
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            final ExtraData record =
                createRecordBridge(
                        appContext, logType, cType, content, null, -1, extraInfo, errorInfo);

            LogStore cacheStore = getFileQueue(0);
            cacheStore.appendLog(record);
          }
        };
    executor.execute(runnable);
  }

  @Override
  public void setExtraInfo(Map extraInfo) {
    super.setExtraInfo(extraInfo);

    // The (int) cast unboxes the map value, so cpu and fps must be stored as Integer. Zero or
    // negative values leave the current threshold, and the map itself must be non-null.
    if (extraInfo.containsKey("cpu")) {
      int value = (int) extraInfo.get("cpu");
      if (value > 0) {
        setCpuThreshold(value);
      }
    }
    if (extraInfo.containsKey("fps")) {
      int value = (int) extraInfo.get("fps");
      if (value > 0) {
        setFpsThreshold(value);
      }
    }
  }


  public void writeLog(int pageType, String pageName, String c_mod, int alertType, ErrorInfo errorInfo) {
        writeLogWithCallback(pageType, pageName, c_mod, alertType, null, errorInfo);
  }

  /**
   * Argument mapping into createRecordBridge: pageName becomes the record content and c_mod the
   * alertKey. A null callback is replaced by one that ignores both outcomes, so send results are
   * discarded.
   */
  public void writeLogWithCallback(
          final int pageType,
          final String pageName,
          final String c_mod,
          final int alertType,
          final ResultCallback callback,
          final ErrorInfo errorInfo) {
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            final ExtraData log =
                    createRecordBridge(
                            appContext,
                            logType,
                            pageType,
                            pageName,
                            c_mod,
                            alertType,
                            extraInfo,
                            errorInfo);
            Logger.debug("create log: " + log.toJsonString());
            if (callback == null) {
              sendRecord(
                  SpmLogReporter.this,
                  log,
                  new ResultCallback() {
                    @Override
                    public void onSuccess(List sent, Map paramInfo) {}

                    @Override
                    public void onError(String errorMsg) {}
                  });
            } else {
              sendRecord(SpmLogReporter.this, log, callback);
            }
          }
        };
    executor.execute(runnable);
  }
}
