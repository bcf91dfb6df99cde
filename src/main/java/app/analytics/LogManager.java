/*
 * Coordinates the analytics loggers. A process-wide singleton builds one LogReporter2 per log type
 * on demand. It gives each logger the shared property map and the LogStrategy chosen for its type,
 * and routes their uploads through the LogReporter passed to init. init must run first: it
 * restores the strategies and client properties saved in the logs directory, then after a short
 * delay fetches fresh ones from the server and starts a 60-second main-thread timer that expires
 * and flushes logger caches. Each successful batch upload or config fetch returns new strategies,
 * which are saved to disk and pushed to every logger created so far.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.http.HttpClient;
import app.util3.StoragePaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager implements HttpClient.ErrorListener, HttpClient.SessionListener {
    /**
     * Created lazily by getInstance. The constructor seeds localip with "unknown" so that
     * saveConfigs and new loggers have a value before any server reply.
     */
    private static LogManager instance;

    private volatile Context context;
    private LogReporter reporter;
    /**
     * Keyed by log type. Only getLogger adds entries, and it does so under the instance lock, so
     * each type gets at most one logger. ConcurrentHashMap lets the timer iterate while getLogger
     * inserts.
     */
    private Map loggers = new ConcurrentHashMap();
    /**
     * Current list of LogStrategy objects. It is null until restored from disk or returned by the
     * server, and it is always replaced whole rather than edited.
     */
    private volatile List configs;
    /**
     * Shared client properties: localip, plus cpu, fps and block once a positive value arrives.
     * Every logger receives this map through setExtraInfo, and saveConfigs writes it to the config
     * file.
     */
    private Map properties = new HashMap();
    private File logDir;
    private ArrayList pendingLogs = new ArrayList();
    private volatile boolean started = false;
    /**
     * Main-looper handler created in init. scheduleReport needs it, so the report timer cannot
     * start before init.
     */
    private Handler handler;
    /**
     * Adapter that loggers call to upload; it forwards each call to the LogReporter. For batch
     * uploads it also applies the strategies and properties carried in the server reply. Realtime
     * uploads only relay the result.
     */
    private LogReporter2.LogSender reportCallback = new LogReporter2.LogSender() {
        @Override
        public void sendLogs(int logType, List data, final LogReporter.ResultCallback callback) {
            reporter.reportLogs(logType, data, new LogReporter.ResultCallback() {
                @Override
                public void onSuccess(List data, Map info) {
                    if (callback != null) {
                        callback.onSuccess(data, info);
                    }
                    // Runs after the caller's callback, so the caller sees the reply before the
                    // loggers are reconfigured.
                    applyConfigs(data, info);
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }

        @Override
        public void sendRealtimeLog(int logType, ExtraData log, final LogReporter.ResultCallback callback, String traceId) {
            reporter.reportRealtimeLog(logType, log, new LogReporter.ResultCallback() {
                @Override
                public void onSuccess(List data, Map info) {
                    if (callback != null) {
                        callback.onSuccess(data, info);
                    }
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }, traceId);
        }
    };
    /**
     * Periodic task: lets each created logger drop expired cache entries, flushes the shared
     * LogReporter2 caches, then re-arms itself.
     */
    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            for (Integer key : (Set<Integer>) loggers.keySet()) {
                LogReporter2 i = (LogReporter2) loggers.get(key);
                i.checkCacheExpiry();
            }

            LogReporter2.flushCaches();

            // Re-posting from inside the task makes it repeat every 60 seconds, until test mode
            // stops scheduleReport from posting.
            scheduleReport();
        }
    };


    private LogManager() {
        properties.put("localip", "unknown");
    }

    // Config file: 4-byte length followed by UTF-8 JSON.
    private void restoreConfigs() {
        try {
            File config = new File(logDir, "config");
            if (!config.exists()) {
                return;
            }

            RandomAccessFile raf = new RandomAccessFile(config, "r");
            byte[] buff;
            try {
                // readInt reads the length big-endian, matching writeInt in saveConfigs; for
                // example, a 300-byte JSON body is stored as 00 00 01 2C followed by the 300
                // bytes.
                int length = raf.readInt();
                buff = new byte[length];
                raf.readFully(buff);
            } finally {
                raf.close();
            }
            String json = new String(buff, "utf-8");
            // "clientip" and "configs" are required because getString and getJSONArray throw when
            // a key is missing. cpu, fps and block default to 0 when absent.
            JSONObject obj = new JSONObject(json);
            String ip = obj.getString("clientip");
            int cpu = obj.optInt("cpu");
            int fps = obj.optInt("fps");
            int block = obj.optInt("block");
            JSONArray array = obj.getJSONArray("configs");
            List list = new ArrayList();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = array.getJSONObject(i);
                LogStrategy s = LogStrategy.parse(item);
                list.add(s);
            }
            // Nothing is assigned until the whole file has parsed, so a file that fails to parse
            // leaves the current values untouched. Such errors are only logged.
            this.configs = list;
            properties.put("localip", ip);
            // Zero or negative values are not stored, so the key stays absent and saveConfigs will
            // not write it either.
            if (cpu > 0) {
                properties.put("cpu", cpu);
            }
            if (fps > 0) {
                properties.put("fps", fps);
            }
            if (block > 0) {
                properties.put("block", block);
            }
        } catch (IOException e) {
            app.util3.Logger.error("restoreConfigs io exception: " + e);
        } catch (JSONException e) {
            app.util3.Logger.error("restoreConfigs json exception: " + e);
        }
    }

    private void saveConfigs() {
        try {
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            // configs may still be null before any restore or fetch; an empty array is written in
            // that case.
            int arraySize = (configs == null ? 0 : configs.size());
            for (int i = 0; i < arraySize; i++) {
                LogStrategy item = (LogStrategy) configs.get(i);
                array.put(item.toJson());
            }
            obj.put("configs", array);
            obj.put("clientip", properties.get("localip"));
            if (properties.containsKey("cpu")) {
                obj.put("cpu", properties.get("cpu"));
            }
            if (properties.containsKey("fps")) {
                obj.put("fps", properties.get("fps"));
            }
            if (properties.containsKey("block")) {
                obj.put("block", properties.get("block"));
            }

            File config = new File(logDir, "config");
            // RandomAccessFile in "rw" mode does not truncate an existing file, so the old file is
            // deleted first. Otherwise a shorter new payload would leave stale bytes after it.
            if (config.exists()) {
                config.delete();
            }
            RandomAccessFile raf = new RandomAccessFile(config, "rw");
            try {
                byte[] buff = obj.toString().getBytes("utf-8");
                // Writes the layout restoreConfigs reads: a 4-byte big-endian byte count, then the
                // UTF-8 JSON.
                raf.writeInt(buff.length);
                raf.write(buff);
            } finally {
                raf.close();
            }
        } catch (JSONException e) {
            app.util3.Logger.error("saveConfigs json exception: " + e);
        } catch (IOException e) {
            app.util3.Logger.error("saveConfigs io exception: " + e);
        }
    }

    private void scheduleReport() {
        // Removing any pending task first keeps at most one report task queued, whether the call
        // comes from init or from the task itself.
        handler.removeCallbacks(reportTask);
        if (!TrackingPayload.getInstance().isTestMode()) {
            handler.postDelayed(reportTask, 60000);
        }
    }

    /**
     * Fixed log type codes: each accessor passes its number to getLogger, so it returns null
     * before init.
     */
    public static LogReporter2 getEventLogger() {
        return getInstance().getLogger(7);
    }

    public static LogReporter2 getMessageLogger() {
        return getInstance().getLogger(4);
    }

    public static LogReporter2 getSpmLogger() {
        return getInstance().getLogger(17);
    }

    public static LogReporter2 getRealtimeSpmLogger() {
        return getInstance().getLogger(16);
    }

    public static LogReporter2 getModuleLogger() {
        return getInstance().getLogger(15);
    }

    public static LogReporter2 getCustomEventLogger() {
        return getInstance().getLogger(2);
    }

    public static LogReporter2 getLogger3() {
        return getInstance().getLogger(3);
    }

    public static LogReporter2 getLogger6() {
        return getInstance().getLogger(6);
    }

    /**
     * The cast depends on createLogger building a NetStatsReporter for type 11; getNetLogger
     * depends on a NetLogger for type 1 in the same way.
     */
    public static NetStatsReporter getNetStatsLogger() {
        return (NetStatsReporter) getInstance().getLogger(11);
    }

    public static NetLogger getNetLogger() {
        return (NetLogger) getInstance().getLogger(1);
    }

    public static LogReporter2 getResourceLogger() {
        return getInstance().getLogger(12);
    }

    private LogReporter2 createLogger(int logType) {
        LogReporter2 ret = null;
        // The strategy comes from whatever list is current at creation time. Loggers created while
        // configs is still null receive the real strategy later, through refreshLoggers.
        LogStrategy config = LogStrategy.select(configs, logType);
        File dir = getLogDir(logType);

        // Types not listed here, such as 0, 13 or 14, yield null, and getLogger then caches
        // nothing.
        switch (logType) {
            case 1:
                NetLogger netLogger = new NetLogger(context, logType, config, dir, reportCallback);
                ret = netLogger;
                // NetLogger gets an initial onCounterUpdate(null) right after construction, before
                // it is cached.
                netLogger.onCounterUpdate(null);
                break;
            case 3:
                SpmLogReporter spmLogReporter = new SpmLogReporter(context, logType, config, dir, reportCallback);
                ret = spmLogReporter;
                break;
            case 4:
                LogReporter2 logReporter4 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter4;
                break;
            case 5:
                SpmLogReporter spmLogReporter5 = new SpmLogReporter(context, logType, config, dir, reportCallback);
                ret = spmLogReporter5;
                break;
            case 8:
                LogReporter2 logReporter8 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter8;
                break;
            case 10:
                LogReporter2 logReporter10 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter10;
                break;
            case 2:
                LogReporter2 logReporter2 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter2;
                break;
            case 6:
                SpmLogReporter spmLogReporter6 = new SpmLogReporter(context, logType, config, dir, reportCallback);
                ret = spmLogReporter6;
                break;
            case 7:
                LogReporter2 logReporter7 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter7;
                break;
            case 9:
                LogReporter2 logReporter9 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter9;
                break;
            case 11:
                // Type 11 comes from NetStatsReporter.getInstance rather than a constructor call.
                NetStatsReporter statsReporter = NetStatsReporter.getInstance(context, logType, config, dir, reportCallback);
                ret = statsReporter;
                break;
            case 12:
                LogReporter2 logReporter12 = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = logReporter12;
                break;
            case 15:
                SpmLogReporter spmLogReporter15 = new SpmLogReporter(context, logType, config, dir, reportCallback);
                ret = spmLogReporter15;
                break;
            case 16:
                LogReporter2 streamLogReporter = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = streamLogReporter;
                break;
            case 17:
                LogReporter2 historyLogReporter = new LogReporter2(context, logType, config, dir, reportCallback);
                ret = historyLogReporter;
                break;
        }

        if (ret != null) {
            // Every logger receives the same shared properties map.
            ret.setExtraInfo(properties);
        }
        return ret;
    }

    public static LogManager getInstance() {
        // Double-checked lock: the synchronized block is entered only while no instance exists,
        // and the second null check stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    // Types 16 and 17 share the directory of type 7.
    private File getLogDir(int logType) {
        if (logType == 16 || logType == 17) {
            logType = 7;
        }
        // For example, type 16 maps to logDir/7 and type 1 to logDir/1.
        return new File(logDir, String.valueOf(logType));
    }

    private void refreshLoggers() {
        // Pushes the latest properties to each created logger and re-selects its strategy. Loggers
        // not created yet pick up the new list later, in createLogger.
        for (Integer key : (Set<Integer>) loggers.keySet()) {
            LogReporter2 reporter = (LogReporter2) loggers.get(key);
            reporter.setExtraInfo(properties);
            LogStrategy config = LogStrategy.select(configs, key);
            reporter.setConfig(config);
        }
    }

    private void applyConfigs(List configs, Map properties) {
        // The info map comes from LogReporter.processResponse. The server's clientip replaces
        // localip, while cpu, fps and block overwrite only when positive, so earlier values
        // otherwise persist.
        String clientIp = (String) properties.get("clientip");
        if (clientIp != null) {
            this.properties.put("localip", clientIp);
        }
        Integer cpu = (Integer) properties.get("cpu");
        if (cpu > 0) {
            this.properties.put("cpu", cpu);
        }
        Integer fps = (Integer) properties.get("fps");
        if (fps > 0) {
            this.properties.put("fps", fps);
        }
        Integer block = (Integer) properties.get("block");
        if (block > 0) {
            this.properties.put("block", block);
        }
        // The list is stored first, so that saveConfigs writes it and refreshLoggers hands it out.
        this.configs = configs;
        saveConfigs();
        refreshLoggers();
    }

    public void init(Context context, LogReporter reporter) {
        HttpClient.setErrorListener(this);
        HttpClient.setSessionListener(this);
        // Keeping the application context means the singleton never holds on to the caller's own
        // context.
        this.context = context.getApplicationContext();
        logDir = new File(StoragePaths.getInstance().getFilesDir() + "logs");
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        // The type 7 logger is created before restoreConfigs, so it starts without the saved
        // strategy until a later refresh. checkLargeFiles runs on it once, at startup.
        LogReporter2 realtimeLogger = getLogger(7);
        if (realtimeLogger != null) {
            realtimeLogger.checkLargeFiles();
        }
        // The reporter must be set before any logger uploads through reportCallback. Restoring
        // configs before creating types 1, 11 and 6 gives those loggers the saved strategies.
        this.reporter = reporter;
        restoreConfigs();
        getNetLogger();
        getNetStatsLogger();
        getLogger6();


        handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread 500 ms later. It fetches the server config and starts the report
        // timer; a failed fetch is ignored, so the restored values stay in place.
        Runnable readyTask = new Runnable() {
            @Override
            public void run() {
                LogManager.this.reporter.fetchLogConfig(new LogReporter.ResultCallback() {
                    @Override
                    public void onSuccess(List data, Map info) {
                        applyConfigs(data, info);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
                scheduleReport();
            }
        };
        handler.postDelayed(readyTask, 500);
    }

    public Map getProperties() {
        return properties;
    }

    public LogReporter2 getLogger(int logType) {
        // Doing the lookup and the insert under one lock stops two threads from creating two
        // loggers for the same type.
        synchronized (this) {
            LogReporter2 reporter = (LogReporter2) loggers.get(logType);
            // Before init there is no context to build a logger with: callers get null and drop the log.
            if (reporter == null && context != null) {
                reporter = createLogger(logType);
                if (reporter != null) {
                    loggers.put(logType, reporter);
                }
            }
            return reporter;
        }
    }

    @Override
    public void onError(String error) {
        app.util3.Logger.log("download", error);
    }

    @Override
    public void onSessionChanged(String session) {
    }

    public void reportLogs(int logType) {
        // Type 0 means every logger created so far, and types never requested are not created. Any
        // other type is created first if needed.
        if (logType == 0) {
            app.util3.Logger.debug("report all log");
            for (Integer key : (Set<Integer>) loggers.keySet()) {
                LogReporter2 i = (LogReporter2) loggers.get(key);
                i.mergeImmediateFiles();
            }
        } else {
            app.util3.Logger.debug("report logType:" + logType);
            LogReporter2 i = getLogger(logType);
            if (i != null) {
                i.mergeImmediateFiles();
            }
        }
    }
}
