/*
 * Sends analytics events to two sinks: the Umeng MobclickAgent and the app's own Analytics layer
 * through EventSender. reportCustomLog turns a numeric type into a ReportEvent subclass, wraps the
 * message in one ExtraParam and passes it through sendLog as a manual-point SPM event. The
 * tagged-event methods send the bare event to Umeng when the tag is empty. Otherwise they send a
 * tag map to Umeng and forward the same event to EventSender. The toast flag is read from
 * preferences at class load; setToastEnabled writes it back and clears the batcher's stored
 * messages.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import app.analytics.Analytics;
import app.analytics.ErrorInfo;
import app.util4.AppContext2;
import app.util3.Logger;
import app.util3.PreferenceHelper;

import events.CrashEvent;
import events.EventCategory;
import events.ExceptionEvent;
import events.NativeEvent;
import events.NativePageEvent;
import events.ReportEvent;
import events.StartupEvent;
import events.TypedEvent;
import events.ViewEvent;

import params.ExtraParam;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsReporter {
  public static final int DEFAULT_TYPE = 0;

  /**
   * Reused by each tagged call and cleared before filling, so an earlier tag never carries over.
   */
  private static final HashMap tagParams = new HashMap();
  /**
   * Defaults to false when the preference was never written.
   */
  private static boolean toastEnabled = isToastEnabled();
  private static ToastReportBatcher toastBatcher;

  public static boolean isToastEnabled() {
    PreferenceHelper helper = new PreferenceHelper(AppContext2.getContext());
    return helper.getPreferences().getBoolean("show_toast_on_report", false);
  }

  public static void reportCustomLog(Context context, boolean isDelay, int type, String nodeName, String message) {
    Activity activity;
    String pageName = "";
    // pageName stays empty when the context is null or when unwrapping it finds no Activity.
    if (context == null || (activity = ReportUtils.findActivity(context)) == null) {
      pageName = "";
    } else {
      pageName = activity.getLocalClassName();
    }
    ReportEvent log = null;

    // Types 1 and 2 carry source, time in seconds and page name; 3, 4, 5 and 7 map to fixed event
    // classes; any other number, such as 0 or 6, becomes a TypedEvent that keeps the number.
    switch (type) {
      case 1: {
        NativePageEvent pageLog = new NativePageEvent();

        pageLog.setSource("NATIVE");
        // Seconds since the epoch, narrowed to int.
        pageLog.setTime((int) (System.currentTimeMillis() / 1000));
        pageLog.setPageName(pageName);

        log = pageLog;
      }
      break;
      case 2: {
        NativeEvent log1 = new NativeEvent();
        log1.setSource("NATIVE");
        log1.setTime((int) (System.currentTimeMillis() / 1000));
        log1.setPageName(pageName);


        log = log1;
      }
      break;

      case 3: {
        log = new StartupEvent();
        break;
      }

      case 4: {
        log = new ViewEvent();
        break;
      }

      case 5: {
        log = new ExceptionEvent();
        break;
      }

      case 7:
        log = new CrashEvent();
        break;

      default: {
        TypedEvent typedLog = new TypedEvent();
        typedLog.setType(type);
        log = typedLog;
      }
      break;
    }


    ExtraParam[] extras = new ExtraParam[1];
    extras[0] = new ExtraParam();

    extras[0].setMessage(message);

    sendLog(isDelay, log, nodeName, extras);
  }

  public static void sendLog(boolean isDelay, ReportEvent log, String nodeName, ExtraParam[] extras) {
    Logger.debug("report custom buried log isdelayed: " + isDelay);
    // The event type comes from the log object, while the category is always MANUALPOINT.
    Analytics.reportSpmEvent(isDelay, log.getEventType().getValue(), EventCategory.MANUALPOINT.getValue(), nodeName, log.toString(), extras);
  }

  public static void reportTaggedEvent(Context context, String eventId, String tag) {
    // A null context sends nothing; an empty tag sends only the bare event to Umeng and skips
    // EventSender.
    if (context == null) return;

    if (TextUtils.isEmpty(tag)) {
      MobclickAgent.onEvent(context.getApplicationContext(), eventId);

      return;
    }

    Log.i("um_report", eventId + "--" + tag);
    logEvent(eventId, tag);

    tagParams.clear();
    tagParams.put("tag", tag);

    MobclickAgent.onEvent(context.getApplicationContext(), eventId, tagParams);
    EventSender.sendEvent(eventId, tag);
  }

  public static void reportEventWithParams(Context context, String eventId, String tag, Map params) {

    // Each value is stored as its toString text.
    Map<String, String> map = new HashMap<>();

    if (params != null) {
      for (Object entry: params.entrySet()) {
        Map.Entry<String, Object> e = (Map.Entry<String, Object>)entry;
        map.put(e.getKey(), e.getValue().toString());
      }
    }

    if (context == null) return;

    if (TextUtils.isEmpty(tag)) {
      MobclickAgent.onEvent(context.getApplicationContext(), eventId);

      return;
    }

    Log.i("um_report", eventId + "--" + buildLogMessage(eventId, tag, map));

    // The tag is put first, so a "tag" key in params overwrites it: tag "a" with params {tag=b}
    // sends tag=b to Umeng. EventSender gets the params without the added tag.
    Map<String, String> values = new HashMap<>(map.size() + 1);
    values.put("tag", tag);
    if (map.size() > 0)
      values.putAll(map);

    MobclickAgent.onEvent(context.getApplicationContext(), eventId, values);
    EventSender.sendEventWithParams(eventId, tag, map);
  }

  public static void reportTaggedEventDefault(String eventId, String tag) {
    reportTaggedEvent(AppContext2.getContext(), eventId, tag);
  }

  /**
   * Same flow as reportTaggedEvent, but forwards through EventSender with the callback.
   */
  public static void reportTaggedEventCallback(Context context, String eventId, String tag, ErrorInfo callback) {
    if (context == null) return;

    if (TextUtils.isEmpty(tag)) {
      MobclickAgent.onEvent(context.getApplicationContext(), eventId);
      return;
    }

    Log.i("um_report", eventId + "--" + tag);
    logEvent(eventId, tag);

    tagParams.clear();
    tagParams.put("tag", tag);
    MobclickAgent.onEvent(context.getApplicationContext(), eventId, tagParams);
    EventSender.sendEventWithCallback(eventId, tag, callback);
  }

  public static void reportTaggedEventCallbackDefault(String eventId, String tag, ErrorInfo callback) {
    reportTaggedEventCallback(AppContext2.getContext(), eventId, tag, callback);
  }

  /**
   * Creates the batcher on the first call; every call empties and persists its message set,
   * whatever the new flag is.
   */
  public static void setToastEnabled(boolean enabled) {
    toastEnabled = enabled;
    if (toastBatcher == null) {
      toastBatcher = new ToastReportBatcher();
    }
    toastBatcher.clear();
    PreferenceHelper helper = new PreferenceHelper(AppContext2.getContext());
    helper.getPreferences().edit().putBoolean("show_toast_on_report", toastEnabled).apply();
  }

  /**
   * Example: tag "t" with {a=1} gives "t", a newline, then "a : 1"; empty or null params give the
   * tag alone.
   */
  private static String buildLogMessage(String eventId, String tag, Map<String, String> params) {
    if (params != null && params.size() != 0) {
      StringBuilder message = new StringBuilder();
      message.append(tag);

      for (Object entry: params.entrySet()) {
        Map.Entry<String, String> e = (Map.Entry<String, String>) entry;
        message.append("\n" + e.getKey() + " : " + e.getValue());
      }

      logEvent(eventId, message.toString());
      return message.toString();
    } else {
      logEvent(eventId, tag);
      return tag;
    }
  }

  private static void logEvent(String eventId, String label) {
  }
}
