/*
 * Collects analytics records into on-disk LogStore queues and uploads them. Public log methods
 * sample by the config rate, then hand work to one single-thread executor. There each task builds
 * a record with device fields, moves logs between stores by strategy and appends to a store. Store
 * 1 is the shared immediate store, which reportImmediately drains in batches through the static
 * LogSender. Uploads are timed by scheduleReportAfter: it waits on the main-thread handler, then
 * re-enters the executor, while the volatile reporting and scheduled flags keep one read-send
 * cycle in flight. Housekeeping tasks handle oversized immediate files and stores whose oldest log
 * or size passes the config limits.
 */
package app.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import app.http.BackgroundTask;
import source.SourceInfo;
import params.ExtraParam;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.AppInfo;
import app.util3.Logger;
import app.util3.PreferenceHelper;

import org.json.JSONObject;

/**
 * @decs: 日志收集器。
 */

public class LogReporter2 {

  /**
   * A single thread, so record building, store moves, appends and the post-send removal all run
   * one at a time in submission order.
   */
  public static ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Static and overwritten by each constructor, so it is shared by every instance and by the
   * static report path.
   */
  public static Context appContext;
  /**
   * Static sender used by the report loop; each new instance replaces it.
   */
  public static LogSender sender;
  /**
   * Default upload delay in milliseconds: 30 * 1000 = 30,000, i.e. 30 seconds between scheduled
   * report cycles.
   */
  public static long reportDelay = 30 * 1000L;
  /**
   * When true, strategy-1 events from logWithItems go straight to sendRealtimeLog instead of a
   * store.
   */
  public static boolean realTimeEnabled = false;
  /**
   * Filled once by initAppInfo; a non-null value is what stops later calls from recomputing it.
   */
  public static String appVersion = null;
  public static String osVersion = null;

  /**
   * True from the moment a delayed report is posted until its task starts on the executor; blocks
   * further scheduling meanwhile.
   */
  private static volatile boolean scheduled = false;
  /**
   * True while a batch is being read and sent. It is cleared on every early exit of
   * reportImmediately and in both send callbacks.
   */
  private static volatile boolean reporting = false;
  private static final Random random = new Random();
  /**
   * Last id issued by nextLogId, guarded by that method's class lock.
   */
  private static long lastLogId = 0L;
  /**
   * Assigned in the constructor, so scheduling a report needs at least one instance built first.
   */
  private static Handler mainHandler;
  /**
   * Static store 1, shared across instances and created lazily by getImmediateLogFile.
   */
  private static LogStore immediateFile;

  public interface LogSender {

    void sendLogs(int type, List logs, LogReporter.ResultCallback callback);

    void sendRealtimeLog(int type, ExtraData log, LogReporter.ResultCallback callback, String div);
  }

  /**
   * Per-instance stores keyed by every strategy number except 1, created on first use.
   */
  private SparseArray fileQueues;
  public File logDir;
  public int logType;
  public volatile LogStrategy config;
  public volatile Map extraInfo;
  /**
   * Size limit used by renameLargeFile: 500 * 1024 * 1024 = 524,288,000 bytes.
   */
  private int maxFileSize = 500 * 1024 * 1024;

  /**
   * Creates logDir with mkdir, which builds only the last directory level, so the parent must
   * already exist. Also rebinds the static context, sender and main handler shared by all
   * instances.
   */
  public LogReporter2(
      Context context, int logType, LogStrategy config, File logDir, LogSender sender) {

    appContext = context.getApplicationContext();
    this.logType = logType;
    this.config = config;
    this.logDir = logDir;
    if (!this.logDir.exists()) {
      this.logDir.mkdir();
    }
    this.sender = sender;
    mainHandler = new Handler(Looper.getMainLooper());
    initAppInfo(context);
  }

  /**
   * Store 1 lives beside logDir, in a sibling directory named immediate, in a file named 1.
   * Because the store is static, its max size is re-read from LogStrategy.getMaxStorageSize() on
   * every call, so a changed limit applies to the existing store.
   */
  private LogStore getImmediateLogFile() {
    if (immediateFile == null) {
      File dir = new File(logDir.getParentFile(), "immediate");
      if (!dir.exists()) {
        dir.mkdirs();
      }
      File file = new File(dir, String.valueOf(1));
      immediateFile = new LogStore(file);
      immediateFile.setMaxSize(LogStrategy.getMaxStorageSize());
    } else {
      if (immediateFile.getMaxSize() != LogStrategy.getMaxStorageSize()) {
        immediateFile.setMaxSize(LogStrategy.getMaxStorageSize());
      }
    }
    return immediateFile;
  }

  /**
   * Returns the uid property only when its text parses as a long above zero. A missing map, a
   * missing key, zero, a negative or a non-numeric value all yield null (the NumberFormatException
   * is caught). The report loop treats null as not ready to send.
   */
  private static Object getUid() {
    try {
      Map addInfo = LogManager.getInstance().getProperties();
      Logger.debug("=getUidFromAdditionInfo=====" + addInfo);
      if (addInfo == null) return null;
      Object uid = addInfo.get("uid");
      Logger.debug("=getUidFromAdditionInfo===INFO_KEY_UID==" + uid);
      if (uid != null && Long.valueOf(uid.toString()) > 0) {
        return uid;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void reportLog(final ExtraData log, final int logStrategy) {
    // The store is chosen by test mode: test mode writes to store 1 and reports after a short
    // delay, otherwise the log goes to the store of the passed strategy.
    int strategy = TrackingPayload.getInstance().isTestMode() ? 1 : logStrategy;

    transferLogs(strategy);

    LogStore logFile = getFileQueue(strategy);
    logFile.appendLog(log);

    if (TrackingPayload.getInstance().isTestMode()) {
      Logger.debug("start report");
      scheduleReportAfter(500);
      return;
    }

    // Outside test mode only store 1 triggers an upload, after the default 30-second delay; other
    // strategies just accumulate.
    if (strategy == 1) {
      scheduleReportDefault();
    }
  }

  /**
   * Consolidates stores for the given strategy. For 0, store 0 takes store 2's logs. For 1, store
   * 1 takes the logs of stores 0 and 2, but only when isUploadAllowed passes; on a disallowed or
   * absent network they stay where they are. Any other strategy moves nothing.
   */
  private void transferLogs(int strategy) {
    switch (strategy) {
      case 0:
        LogStore defFile = getFileQueue(0);
        LogStore timing = getFileQueue(2);
        defFile.extractAllLogs(timing);
        break;
      case 1:
        LogStore immediateFile = getFileQueue(1);
        LogStore noneFile = getFileQueue(0);
        LogStore warnFile = getFileQueue(2);
        if (isUploadAllowed(appContext, config)) {
          immediateFile.extractAllLogs(noneFile);
          immediateFile.extractAllLogs(warnFile);
        }
        break;
      default:
        break;
    }
  }

  private static void reportImmediatelyDefault() {
    reportImmediately(reportDelay);
  }

  /**
   * Sends one batch from the immediate store and, on success, chains the next cycle. It exits
   * without sending when a cycle is already running, the uid is not set, the store was never
   * created, or the read returns nothing; each of these exits leaves reporting false. The loop
   * ends when a read comes back empty.
   */
  private static void reportImmediately(final long delayMilliSecond) {
    if (reporting) return;
    if (getUid() == null) {
      Logger.debug("===immediatelyReport==null=");
      return;
    }
    reporting = true;
    final LogStore store = immediateFile;
    if (store == null) {
      reporting = false;
      Analytics.reportLog("Logger", " Immediate file no init");
      return;
    }
    Logger.debug("read file");
    // Reads from the head without removing anything. Logs leave the store only after a successful
    // send, so a failed send keeps them for a later cycle.
    final List<ExtraData> logs = store.readLogsAtFirst(10 * 1024);
    if (logs == null || logs.size() == 0) {
      reporting = false;
      return;
    }
    Logger.debug("read complete");
    Object uid = getUid();
    try {
      // Each log in the batch is stamped with the uid read at send time, just before sending.
      for (ExtraData log : logs) {
        log.put("uid", uid);
        Logger.debug("immediatelyReport " + log);
      }
    } catch (Exception e) {
      logError("immediatelyReport error " + e.getMessage());
      e.printStackTrace();
    }
    sender.sendLogs(
        0,
        logs,
        new LogReporter.ResultCallback() {

          @Override
          public void onError(String sendError) {
            // Only the flag is reset and no retry is scheduled here, so the next upload waits for
            // another scheduleReportAfter call.
            reporting = false;
          }

          @Override
          public void onSuccess(List sent, Map paramInfo) {

            // Removal runs on the executor, so it is ordered with the appends made by log tasks.
            executor.execute(
                new Runnable() {
                  @Override
                  public void run() {
                    reporting = false;
                    if (logs != null) {
                      // Drops exactly as many head entries as were read and sent, then re-arms the
                      // loop with the same delay.
                      store.removeLogsAtFirst(logs.size());
                    }
                    scheduleReportAfterOf(delayMilliSecond);
                  }
                });
          }
        });
  }

  /**
   * Runs once per process; later calls return early because appVersion is already set.
   */
  private static void initAppInfo(Context context) {
    if (appVersion != null) return;
    appVersion = AppInfo.getVersionName(context);
    osVersion = String.valueOf(Build.VERSION.SDK_INT);
  }

  /**
   * Returns unreachable when there is no connected active network or the lookup throws. Otherwise
   * it returns wifi for Wi-Fi, a radio name for mobile, and unknown for any other network type.
   */
  public static String getNetworkTypeName(Context context) {
    NetworkInfo networkInfo;
    try {
      //noinspection all
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      networkInfo = connectivityManager.getActiveNetworkInfo();
      if (null == networkInfo || !networkInfo.isConnected()) return "unreachable";
    } catch (Exception e) {
      e.printStackTrace();
      return "unreachable";
    }

    String networkType = "unknown";
    switch (networkInfo.getType()) {
      case ConnectivityManager.TYPE_MOBILE:
        networkType = getMobileNetworkType(context);
        break;
      case ConnectivityManager.TYPE_WIFI:
        networkType = "wifi";
        break;
      default:
        break;
    }

    return networkType;
  }

  private static String getMobileNetworkType(Context context) {
    // On API level 30 and above the mobile radio type is not queried and is always reported as
    // unknown.
    if (30 <= Build.VERSION.SDK_INT) {
      return "unknown";
    } else {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      switch (telephonyManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
          return "cdma1x";
        case TelephonyManager.NETWORK_TYPE_CDMA:
          return "cdma";
        case TelephonyManager.NETWORK_TYPE_EDGE:
          return "edge";
        case TelephonyManager.NETWORK_TYPE_EHRPD:
          return "ehrpd";
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
          return "cdmaevdorev0";
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
          return "cdmaevdoreva";
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
          return "cdmaevdorevb";
        case TelephonyManager.NETWORK_TYPE_GPRS:
          return "gprs";
        case TelephonyManager.NETWORK_TYPE_HSDPA:
          return "hsdpa";
        case TelephonyManager.NETWORK_TYPE_HSPA:
          return "hspa";
        case TelephonyManager.NETWORK_TYPE_HSPAP:
          return "hspap";
        case TelephonyManager.NETWORK_TYPE_HSUPA:
          return "hsupa";
        case TelephonyManager.NETWORK_TYPE_IDEN:
          return "iden";
        case TelephonyManager.NETWORK_TYPE_LTE:
          return "lte";
        case TelephonyManager.NETWORK_TYPE_UMTS:
          return "umts";
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        default:
          return "unknown";
      }
    }
  }

  /**
   * Network control is a bit mask from the strategy: 0x01 permits mobile and 0x02 permits Wi-Fi.
   * Example: getNetControl() = 2 gives false on mobile (2 & 1 = 0) and true on Wi-Fi (2 & 2 = 2);
   * 3 permits both and 0 permits neither. No network, a disconnected one, any other type, or an
   * exception from the lookup all return false.
   */
  private static boolean isUploadAllowed(Context context, LogStrategy strategy) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo currentNetworkInfo = null;
    try {
      currentNetworkInfo = cm.getActiveNetworkInfo();
    } catch (Exception ex) {
      return false;
    }

    if (currentNetworkInfo == null || !currentNetworkInfo.isConnected()) return false;

    int currentNetworkType = currentNetworkInfo.getType();
    int allowType = strategy.getNetControl();

    switch (currentNetworkType) {
      case ConnectivityManager.TYPE_MOBILE:
        return (allowType & 0x01) > 0;
      case ConnectivityManager.TYPE_WIFI:
        return (allowType & 0x02) > 0;
      default:
        return false;
    }
  }

  static void logError(String errorMsg) {
    CrashReporter.postErrorMessage(errorMsg);
  }

  /**
   * Sends what the expiry checks moved into the immediate store; it runs on the executor, after
   * those checks.
   */
  public static void flushCaches() {
    executor.execute(
        new Runnable() {
          @Override
          public void run() {
            reportImmediatelyDefault();
          }
        });
  }

  public static void scheduleReportDefault() {
    scheduleReportAfter(reportDelay);
  }

  /**
   * Posts a delayed report unless one is running or already pending. The delay is waited out on
   * the main looper, then the work hops to the executor. There scheduled is cleared before
   * reportImmediately runs with the same delay, so each successful batch re-arms the next at that
   * interval. Test-mode callers pass 500 ms; the default is reportDelay.
   */
  private static void scheduleReportAfter(final long delayMilliSecond) {
    if (reporting || scheduled) {
      Logger.debug("log is reporting, stop this report, try next ");
      Logger.debug("mReporting= " + reporting);
      Logger.debug("mScheduledReport= " + scheduled);
      return;
    }

    // Set before posting, so a second call during the wait stops at the guard above.
    scheduled = true;
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            executor.execute(
                new Runnable() {
                  @Override
                  public void run() {
                    scheduled = false;
                    reportImmediatelyOf(delayMilliSecond);
                  }
                });
          }
        };
    Logger.debug(
        "scheduleImmediatelyReport for buried "
            + " delayMillis. "
            + delayMilliSecond
            + "  mdelaye "
            + reportDelay);
    mainHandler.postDelayed(runnable, delayMilliSecond);
  }

  /**
   * Adds total and available memory in bytes from ActivityManager. Any failure is swallowed and
   * the two fields are simply absent.
   */
  static void addMemoryInfo(Context context, ExtraData log) {
    try {
      //noinspection all
      ActivityManager mActivityManager =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      mActivityManager.getMemoryInfo(mi);
      log.put("totalMem", mi.totalMem);
      log.put("availMem", mi.availMem);
    } catch (Exception e) {
    }
  }

  /**
   * Deletes nothing itself. After 60 * 1000 = 60,000 ms on the main thread it posts an error
   * message with the file name, the file's length at that moment and the stored app version.
   */
  private void scheduleLargeFileDelete(final File file, final String version) {
    new Handler(Looper.getMainLooper())
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                CrashReporter.postErrorMessage(
                    "Delete large file, file name :"
                        + file.getName()
                        + ", size: "
                        + file.length()
                        + "; app version:"
                        + version
                        + "Done delete!");
              }
            },
            60 * 1000);
  }

  /**
   * This and the other ...Of helpers in this class only forward to the private method of the
   * matching name, on the given instance where one is passed.
   */
  static void deleteLargeFileOf(LogReporter2 reporter, File target) {
    reporter.deleteLargeFile(target);
  }

  static void renameLargeFileOf(LogReporter2 reporter, File target, File dest) {
    reporter.renameLargeFile(target, dest);
  }

  static void reportLogOf(LogReporter2 reporter, ExtraData log, int config) {
    reporter.reportLog(log, config);
  }

  static void transferLogsOf(LogReporter2 reporter, int strategy) {
    reporter.transferLogs(strategy);
  }

  static void scheduleLargeFileDeleteOf(LogReporter2 reporter, File file, String version) {
    reporter.scheduleLargeFileDelete(file, version);
  }

  /**
   * Overrides the reporting flag that reportImmediately and scheduleReportAfter check.
   */
  static void setReporting(boolean v) {
    reporting = v;
  }

  static void setScheduled(boolean v) {
    scheduled = v;
  }

  /**
   * Ids pack the millisecond clock into the high bits, shifted left by 10, leaving 1,024 sequence
   * values per millisecond. Example: at now = 1,000 the first call returns 1,024,000, and further
   * calls in that millisecond return 1,024,001, 1,024,002 and so on. Past 1,024 ids in one
   * millisecond, or if the clock goes back, the else branch keeps incrementing, so ids stay
   * strictly increasing.
   */
  public static final synchronized long nextLogId() {
    long now = System.currentTimeMillis();
    if (now > lastLogId >>> 10) {
      return lastLogId = now << 10;
    } else {
      return ++lastLogId;
    }
  }

  static ExtraData createRecord(
      Context context,
      int logType,
      int pageType,
      int actionType,
      String pageName,
      String c_mod,
      ExtraParam[] params,
      Map extraInfo) {

    return createCoreRecord(context, logType, pageType, actionType, pageName, c_mod, params, extraInfo);
  }

  static ExtraData createRecordWithSubtype(
      Context context,
      int logType,
      int subType,
      String content,
      Map extraInfo,
      ErrorInfo errorInfo) {
    return createSimpleRecord(context, logType, subType, content, extraInfo, errorInfo);
  }

  /**
   * Builds an event record. The id and client time used here are also passed into eventJson, so
   * the record and its content share them. extraInfo must be non-null, since uid, did and localip
   * are read from it; appver and buildver both carry the version name.
   */
  private static ExtraData createCoreRecord(
          Context context,
          int logType,
          int pageType,
          int actionType,
          String pageName,
          String c_mod,
          ExtraParam[] params,
          Map extraInfo) {
    ExtraData record = new ExtraData();
    long id = nextLogId();
    long clientTs = System.currentTimeMillis();
    record.setId(String.valueOf(id));
    record.setClientTs(clientTs);
    record.put("uid", extraInfo.get("uid"));
    record.put("did", extraInfo.get("did"));
    record.put("localip", extraInfo.get("localip"));
    record.put("appver", appVersion);
    record.put("buildver", appVersion);
    record.put("pf", 0);
    record.put("osver", osVersion);
    record.put("model", Build.MODEL);
    record.put("logtype", logType);
    record.put("nettype", getNetworkTypeName(context));
    record.put("content", TrackingPayload.getInstance().eventJson(id, clientTs, logType, pageType, actionType, params, pageName, c_mod));
    CrashReporter.logDebug(record.toString());
    return record;
  }

  /**
   * Builds a message record with the same device fields as the event record, plus subtype and two
   * source fields, and stores the caller's content string as is.
   */
  private static ExtraData createSimpleRecord(
          Context context,
          int logType,
          int subType,
          String content,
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
    record.put("subtype", subType);
    record.put("nettype", getNetworkTypeName(context));
    record.put("content", content);
    record.put("h_src", SourceInfo.source);
    record.put("atype", SourceInfo.getType());
    // index is added only when the error info serializes to a non-empty string.
    if (errorInfo != null && !TextUtils.isEmpty(errorInfo.toJson())) {
      record.put("index", errorInfo.toJson());
    }
    CrashReporter.logDebug(record.toString());
    return record;
  }

  static void reportImmediatelyDefaultOf() {
    reportImmediatelyDefault();
  }

  static void reportImmediatelyOf(long delay) {
    reportImmediately(delay);
  }

  static boolean isUploadAllowedOf(Context context, LogStrategy config) {
    return isUploadAllowed(context, config);
  }

  static void scheduleReportAfterOf(long v) {
    scheduleReportAfter(v);
  }

  /**
   * Samples first, on the calling thread: nextInt(100) gives 0 to 99, and the event is kept only
   * when that is below config.getRate(). Example: rate 30 keeps about 30 in 100 calls, rate 0
   * drops all, and 100 or more keeps all. Everything after sampling runs on the executor.
   */
  public void logWithItems(
      final int pageType,
      final int actionType,
      final String pageName,
      final String c_mod,
      final ExtraParam[] params) {

    if (random.nextInt(100) >= config.getRate()) return;
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            int strategy = config.getStrategy();
            // Event log type depends on strategy: 0x10 for strategy 1, 0x11 for any other.
            int realLogType = strategy == 1 ? 0x10 : 0x11;
            final ExtraData log =
                    createRecord(
                        appContext, realLogType, pageType, actionType, pageName, c_mod, params, extraInfo);
            Logger.debug("logStrategy " + strategy + "   log " + log.toString());
            // Real-time sends carry the spm_et_id field of pageName when pageName is a JSON
            // object; any other pageName leaves it empty.
            String c_com = "";
            try{
              c_com = new JSONObject(pageName).optString("spm_et_id");
            } catch ( Exception e){
            }

            // The real-time path applies only to strategy 1. If the send fails, the record falls
            // back to the store path on the executor; on success it is never written to disk.
            if (realTimeEnabled && strategy == 1) {

              sender.sendRealtimeLog(
                  realLogType,
                  log,
                  new LogReporter.ResultCallback() {
                    @Override
                    public void onError(String errorMsg) {
                      CrashReporter.postErrorMessage(
                          "report SPM RealTimeLogs error." + String.valueOf(log));
                      executor.execute(
                          new Runnable() {
                            @Override
                            public void run() {
                              // to store log file
                              reportLogOf(LogReporter2.this, log, strategy);
                            }
                          });
                    }

                    @Override
                    public void onSuccess(List sent, Map paramInfo) {}
                  },
                  c_com);
            } else {
              reportLogOf(LogReporter2.this, log, strategy);
            }
          }
        };
    executor.execute(runnable);
  }

  public void logMessage(final int subType, final String content) {
    logWithIndex(subType, content, null);
  }

  /**
   * Unlike logWithItems, test mode drops these logs entirely, before sampling. The record uses
   * this instance's logType, is appended to the configured strategy's store after moving logs, and
   * strategy 1 schedules an upload.
   */
  public void logWithIndex(final int subType, final String content, final ErrorInfo errorInfo) {
    if (TrackingPayload.getInstance().isTestMode()) {
      Logger.debug("Buried is test, drop all logs");
      return;
    }

    if (random.nextInt(100) >= config.getRate()) return;
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            final ExtraData log =
                createRecordWithSubtype(appContext, logType, subType, content, extraInfo, errorInfo);
            int strategy = config.getStrategy();
            transferLogs(strategy);
            LogStore logFile = getFileQueue(strategy);
            logFile.appendLog(log);
            if (TrackingPayload.getInstance().isTestMode()) {
              scheduleReportAfter(500);
              return;
            }
            if (strategy == 1) {
              scheduleReportDefault();
            }
          }
        };
    executor.execute(runnable);
  }

  /**
   * Builds a message record whose subtype equals logType. Unlike logWithIndex it is kept in test
   * mode, but the 500 ms test upload is only scheduled when the strategy is 1.
   */
  public void logEvent(final String detail) {
    if (random.nextInt(100) >= config.getRate()) return;
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            final ExtraData log =
                createRecordWithSubtype(appContext, logType, logType, detail, extraInfo, null);
            int strategy = config.getStrategy();
            transferLogs(strategy);
            LogStore defFile = getFileQueue(strategy);
            defFile.appendLog(log);
            if (strategy == 1) {
              if (TrackingPayload.getInstance().isTestMode()) {
                Logger.debug("start report");
                scheduleReportAfter(500);
                return;
              }
              scheduleReportDefault();
            }
          }
        };

    executor.execute(runnable);
  }

  /**
   * Pulls stores 0 and 2 into the immediate store without the network check that transferLogs
   * applies, then starts a report cycle with the default delay.
   */
  void mergeImmediateFiles() {
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            LogStore immediate = getFileQueue(1);
            LogStore queue = getFileQueue(0);
            LogStore timing = getFileQueue(2);
            immediate.extractAllLogs(queue);
            immediate.extractAllLogs(timing);
            reportImmediatelyDefaultOf();
          }
        };
    executor.execute(runnable);
  }

  protected LogStore getFileQueue(int strategy) {
    // queue 1 is the shared store under the "immediate" directory
    if (strategy == 1) {
      return getImmediateLogFile();
    }

    // Other stores belong to each instance, as files under logDir named by the strategy number.
    // The size limit comes from the config at creation time and is not refreshed by later
    // setConfig calls. The SparseArray is unsynchronized; its callers here all run on the
    // executor.
    if (fileQueues == null) {
      fileQueues = new SparseArray();
    }
    LogStore store = (LogStore) fileQueues.get(strategy);
    if (store == null) {
      File file = new File(logDir, String.valueOf(strategy));
      LogStrategy logStrategy = config;
      LogStore logStore = new LogStore(file);
      logStore.setMaxSize(logStrategy.getSaveSize());
      fileQueues.put(strategy, logStore);
      return logStore;
    } else {
      return store;
    }
  }

  /**
   * Must be set before any log task runs, since the record builders read uid, did and localip from
   * this map without a null check.
   */
  public void setExtraInfo(Map info) {
    extraInfo = info;
  }

  /**
   * Takes effect for later sampling, strategy and limit checks; stores already created keep their
   * old size limit.
   */
  public void setConfig(LogStrategy config) {
    this.config = config;
  }

  /**
   * Deletes the file; if delete returns false, it truncates the file to zero length instead. Any
   * Throwable is printed and swallowed.
   */
  private void deleteLargeFile(File file) {
    try {
      if (file != null && file.exists()) {
        if (file.delete()) {
        } else {
          FileWriter fw = new FileWriter(file);
          fw.write("");
          fw.flush();
          fw.close();
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * A missing file, or one up to 524,288,000 bytes, only records the current version code under
   * log_large_file_version and returns. A larger file reads the previously stored version and is
   * renamed to target, and the renamed copy is deleted on a background task. If renaming fails,
   * the file is emptied in place. Either way a delayed error message follows.
   */
  private void renameLargeFile(final File file, final File target) {
    if (!file.exists() || file.length() <= maxFileSize) {
      new PreferenceHelper(appContext)
          .getPreferences()
          .edit()
          .putString("log_large_file_version", "" + AppInfo.getVersionCode(appContext))
          .apply();
      return;
    }
    final String version =
        new PreferenceHelper(appContext).getPreferences().getString("log_large_file_version", "");
    if (!file.renameTo(target)) {
      deleteLargeFile(file);
      scheduleLargeFileDelete(file, version);
    } else {
      new BackgroundTask() {
        @Override
        protected void doInBackground() {
          deleteLargeFileOf(LogReporter2.this, target);
          scheduleLargeFileDeleteOf(LogReporter2.this, file, version);
        }

        @Override
        protected void onPostExecute() {}
      }.execute();
    }
  }

  /**
   * Checks only the shared immediate directory: its store file 1 and 1.tmp, which are moved to gar
   * and tmpgar when oversized. Runs on the executor, so it is ordered with appends to that store.
   */
  public void checkLargeFiles() {
    executor.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              File immediateFile =
                  new File(LogReporter2.this.logDir.getParentFile(), "immediate");
              if (!immediateFile.exists()) {
                return;
              }

              File errorFile = new File(immediateFile, "1");
              File errorTmp = new File(immediateFile, "1.tmp");
              File errorGar = new File(immediateFile, "gar");
              File errorTmpGar = new File(immediateFile, "tmpgar");
              renameLargeFileOf(LogReporter2.this, errorFile, errorGar);
              renameLargeFileOf(LogReporter2.this, errorTmp, errorTmpGar);
            } catch (Exception e) {
              Analytics.reportLog("Logger", "check large file failed: " + e.getMessage());
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Moves logs for the current strategy, then decides whether store 0 is due. Time expiry needs a
   * non-zero oldest timestamp older than getReportDelay() seconds; size expiry needs store 0
   * larger than getReportSize(). Example: getReportDelay() = 60 and an oldest log 70,000 ms old
   * gives 70,000 > 60,000, so it is due. A due store 0 goes into the immediate store only when the
   * network is allowed; flushCaches does the sending.
   */
  public void checkCacheExpiry() {
    Runnable runnable =
        new Runnable() {
          @Override
          public void run() {
            transferLogsOf(LogReporter2.this, config.getStrategy());
            LogStore defFile = getFileQueue(0);
            long earliest = defFile.getOldestLogTime();
            long defSize = defFile.getLogSize();
            LogStore errFile = getFileQueue(1);
            long errSize = errFile.getLogSize();
            // Both stores empty, so there is nothing to age or measure.
            if (defSize == 0 && errSize == 0) {
              return;
            }
            long time = System.currentTimeMillis();
            boolean timeExpired = earliest != 0 && (time - earliest) > config.getReportDelay() * 1000L;
            boolean sizeExpired = defSize > config.getReportSize();
            if (timeExpired || sizeExpired) {
              boolean uploadAllowed = isUploadAllowedOf(appContext, config);
              if (uploadAllowed) {
                errFile.extractAllLogs(defFile);
              }
            }
          }
        };
    executor.execute(runnable);
  }
}
