/*
 * Static entry points that turn app events into JSON strings and hand each one to a logger
 * obtained from LogManager, together with an integer index and an optional ErrorInfo. Each report*
 * method forwards to its send* counterpart with a null ErrorInfo. init stores the context, builds
 * a SessionReport with the given base URL and initializes the LogManager singleton. Most send
 * methods return silently when LogManager yields no logger, and JSON errors are caught and logged
 * or printed rather than thrown.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import params.ExtraParam;
import app.util3.Logger;
import app.util3.TimeHolder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Analytics {

	private static Context appContext;

	/**
	 * Null or empty refobj and obj become "", so both keys are always present; the payload goes to
	 * the event logger under index 1.
	 */
	public static void sendObjectEvent(String refobj, String obj,ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getEventLogger();
		if (reporter2 == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("refobj", TextUtils.isEmpty(refobj)?"":refobj);
			json.put("obj", TextUtils.isEmpty(obj)?"":obj);
			json.put("session", TimeHolder.timeOffset);
			reporter2.logWithIndex(1, json.toString(),info);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}

	public static void reportStayTime(String obj, int seconds) {
		sendStayTime( obj, seconds,null);
	}

	/**
	 * An empty or null obj sends nothing; otherwise the event logger gets index 2 with the seconds
	 * value as given.
	 */
	public static void sendStayTime(String obj, int seconds ,ErrorInfo info) {
		if (!TextUtils.isEmpty(obj)) {
			LogReporter2 reporter2 = LogManager.getEventLogger();
			if (reporter2 != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("obj", obj);
					json.put("stayseconds", seconds);
					json.put("session", TimeHolder.timeOffset);
					reporter2.logWithIndex(2, json.toString(),info);
				} catch (JSONException e) {
					Logger.error(e.getMessage());
				}
			}
		}
	}
	public static void reportRef(String refObj) {
		sendRefParam(refObj,null);
	}
	/**
	 * Wraps {"type":2} under "param" next to refobj and sends it under index 5, the same index
	 * sendDeviceInfo uses with type 1; org.json drops the refobj key when refObj is null.
	 */
	public static void sendRefParam(String refObj,ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getEventLogger();
		if (reporter2 == null) {
			return;
		}
		try {

			JSONObject msg = new JSONObject();
			msg.put("type", 2);
			JSONObject param = new JSONObject();
			param.put("refobj", refObj);
			param.put("param", msg);
			reporter2.logWithIndex(5, param.toString(),info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static void reportDeviceInfo() {
		sendDeviceInfo(null);
	}
	/**
	 * Reads each field from Build or the cached DeviceInfo getters. cpu_type is space-joined with
	 * a trailing space, e.g. ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a armeabi-v7a ".
	 */
	public static void sendDeviceInfo(ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getEventLogger();
		if (reporter2 == null) {
			return;
		}
		try {
			JSONObject msg = new JSONObject();
			msg.put("type", 1);
			msg.put("product-name",Build.PRODUCT);
			msg.put("product-board",Build.BOARD);
			msg.put("product-brand",Build.BRAND);
			msg.put("product-device",Build.DEVICE);
			msg.put("product-manufacturer",Build.MANUFACTURER);
			msg.put("os","Android");
			msg.put("dpi",DeviceInfo.dpi());
			msg.put("is_jailbreak",DeviceInfo.isJailbreak());
			msg.put("carrier",DeviceInfo.carrier());
			msg.put("package",DeviceInfo.packageName());
			msg.put("cpu_type",DeviceInfo.joinStrings(Build.SUPPORTED_ABIS));
			JSONObject json = new JSONObject();
			json.put("param", msg);
			reporter2.logWithIndex(5, json.toString(),info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reporter passed to LogManager by init; every getCommonHeader call builds a fresh header
	 * filled by the client's applyCommonParams.
	 */
	private static class SessionReport extends LogReporter {

		SessionReport(Context context) {
			super(context);
		}

		@Override
		protected JSONObject getCommonHeader() {
			JSONObject header = new JSONObject();
			getClient().applyCommonParams(header);
			return header;
		}

	}
	public static void reportCustomEvent(String name, JsonBundle param){
		sendCustomEvent(name,param,null);
	}
	/**
	 * An empty or null name is rejected with a debug log; param is nested only when non-null, and
	 * the bundle goes to the custom event logger under index 0.
	 */
	public static void sendCustomEvent(String name, JsonBundle param,ErrorInfo info) {
		if (name == null || name.length() == 0) {
			Logger.debug("name should not be empty");
			return;
		}
		LogReporter2 reporter2 = LogManager.getCustomEventLogger();
		if (reporter2 == null) {
			return;
		}
		JsonBundle bundle = new JsonBundle();
		bundle.put("name", name);
		if (param != null) {
			bundle.put("param", param);
		}
		reporter2.logWithIndex(0, bundle.toJson().toString(),info);
	}
	public static void reportMessage(String module, String msg) {
		sendMessage(module, msg,null);
	}
	/**
	 * A null module or msg drops the call silently, without the debug log that sendModuleMessage
	 * writes.
	 */
	public static void sendMessage(String module, String msg,ErrorInfo info) {
		if (module == null || msg == null)
			return;
		LogReporter2 reporter2 = LogManager.getMessageLogger();
		if (reporter2 != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("m", module);
				json.put("msg", msg);
				reporter2.logWithIndex(0,json.toString(), info);
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
	}
	public interface ReportListener{

	}
	public interface CounterListener{

	}
	public static void reportLog(String module, String msg) {
		LogHelper.logSimple(module, msg);
	}

	public static void reportLogWithTag(String module, String msg,String tag) {
		LogHelper.logWithKey(module, msg,tag);
	}

	static void reportNetStats(Map countMap, long timestamp) {
		sendNetStats(countMap,timestamp,null);
	}
	/**
	 * Covers a fixed one-minute window ending at timestamp, e.g. timestamp 120000 gives begints
	 * 60000, endts 120000. Each key's group, metric and tag become protocol, domain and ip, and
	 * the array is sent under index 11001.
	 */
	static void sendNetStats(Map countMap, long timestamp,ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getNetStatsLogger();
		if (reporter2 == null)
			return;
		try {
			JSONObject json = new JSONObject();
			json.put("begints",timestamp-60000);
			json.put("endts",timestamp);
			NetStatsReporter.Counts counts;
			NetStatsReporter.Key key;
			JSONArray jsonArray = new JSONArray();
			// Keys must be NetStatsReporter.Key and values NetStatsReporter.Counts; entries with a null count are
			// skipped.
			for (Iterator<NetStatsReporter.Key> iterator = countMap.keySet().iterator(); iterator.hasNext();) {
				key = iterator.next();
				counts = (NetStatsReporter.Counts) countMap.get(key);
				if (counts == null)
					continue;
				JSONObject innerJson = new JSONObject();
				innerJson.put("protocol", key.getGroup());
				innerJson.put("domain", key.getMetric());
				innerJson.put("ip", key.getTag());
				innerJson.put("succcount",counts.getSuccessCount());
				innerJson.put("failcount",counts.getErrorCount());
				jsonArray.put(innerJson);
			}
			json.put("netstats",jsonArray);
			reporter2.logWithIndex(11001,json.toString(), info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before any send method can reach a logger; the reporter gets its base URL before it
	 * is handed to the manager.
	 */
	public static void init(Context context,String url) {
		appContext = context;
		LogManager manager = LogManager.getInstance();
		LogReporter reporter = new SessionReport(context);
		reporter.setBaseUrl(url);
		manager.init(context, reporter);
	}

	public static void reportModuleMessage(String module, String msg) {
		sendModuleMessage(module,msg,null);
	}
	/**
	 * Null module or msg is rejected with a debug log; the module logger is used as an
	 * SpmLogReporter and receives index 2001.
	 */
	public static void sendModuleMessage(String module, String msg,ErrorInfo info) {
		if (module == null || msg == null) {
			Logger.debug("module and msg should not be null");
			return;
		}
		SpmLogReporter reporter2 = (SpmLogReporter) LogManager.getModuleLogger();
		if (reporter2 == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("m", module);
			json.put("msg", msg);
			reporter2.logWithIndex(2001, json.toString(), info);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
	public static void reportSpmEvent(boolean imple,int type,int spmInt,String spmStr,
									  String spmId,ExtraParam[] params){
		sendSpmEvent(imple,type,spmInt,spmStr,spmId,params);
	}

	public static void reportEvent(String event,String tag) {
		sendEvent(event,tag,null,null);
	}

	public static void reportEventWithParams(String event,String tag,Map eventParam) {
		sendEvent(event,tag,eventParam,null);
	}

	/**
	 * event and tag are nested under "param", while eventParam entries become top-level string
	 * fields. "param" is removed from the caller's map first so it cannot replace the nested
	 * object. E.g. {"page":"home","count":3} adds "page":"home","count":"3".
	 */
	public static void sendEvent(String event,String tag,Map eventParam,ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getEventLogger();
		if (reporter2 == null)
			return;
		try {
			JSONObject eventJson = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("event",event);
			json.put("tag",tag);
			eventJson.put("param",json);
			if (eventParam != null && eventParam.size() > 0) {
				eventParam.remove("param");
				if (eventParam.size() > 0) {
					for (Iterator iterator = eventParam.keySet().iterator();iterator.hasNext();) {
						// Keys are cast to String and values converted to String; pairs with an empty key or value are
						// skipped.
						String jsonKey = (String)iterator.next();
						Object rawValue = eventParam.get(jsonKey);
						String jsonValue = rawValue == null ? null : String.valueOf(rawValue);
						if (!TextUtils.isEmpty(jsonKey) && !TextUtils.isEmpty(jsonValue)) {
							eventJson.put(jsonKey,jsonValue);
						}
					}
				}
			}
			reporter2.logWithIndex(3,eventJson.toString(), info);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
	/**
	 * First, a diagnostic entry goes to the event logger when params is null, and one more for
	 * each illegal param; when both spmId and spmStr are non-empty, spmStr wins as eventContent.
	 * Exceptions there are swallowed. Then the full call is forwarded through logWithItems.
	 */
	public static void sendSpmEvent(boolean imple,int type,int spmInt,String spmStr,String spmId,ExtraParam[] params){
		LogReporter2 reporter2 = null;
		if (params == null){// logger spm is empty
			try {
				reporter2 = LogManager.getEventLogger();
				JSONObject obj = new JSONObject();
				obj.put("eventType",type);
				if (!TextUtils.isEmpty(spmId)) {
					obj.put("eventContent",spmId);
				}
				if (!TextUtils.isEmpty(spmStr)) {
					obj.put("eventContent", spmStr);
				}
				obj.put("spminfo", "spm is null");
				reporter2.logEvent(obj.toString());
			}catch(Exception ex){}
		} else {
			for(ExtraParam param : params) {
				if(param.isIllegal()) {//logger illegal spm
					try {
						reporter2 = LogManager.getEventLogger();
						JSONObject obj = new JSONObject();
						obj.put("eventType",type);
						if (!TextUtils.isEmpty(spmId)) {
							obj.put("eventContent",spmId);
						}
						if (!TextUtils.isEmpty(spmStr)) {
							obj.put("eventContent",spmStr);
						}
						obj.put("spminfo","spm is illegal");
						obj.put("spm_error",param.toString());
						reporter2.logEvent(obj.toString());
					}catch(Exception ex){}
				}
			}
		}
		// Test mode or imple false routes to the plain spm logger; only imple true outside test
		// mode uses the realtime one.
		if (TrackingPayload.getInstance().isTestMode() || !imple){
			reporter2 = LogManager.getSpmLogger();
		} else {
			reporter2 = LogManager.getRealtimeSpmLogger();
		}
		if (reporter2 == null)
			return;
		reporter2.logWithItems(type,spmInt,spmStr,spmId,params);
	}
	/**
	 * Read by every CrashReporter post method on each call.
	 */
	public static void setCrashReportEnabled(boolean enabled) {
		CrashReporter.enabled = enabled;
	}

	public static void reportResource(String url,long timestamp,int code,String error,long costTime) {
		sendResource(url,timestamp,code,error,costTime,null);
	}

	/**
	 * Nothing is sent without a logger, with an empty url, or with negative costTime; zero
	 * costTime is kept. A null error omits responseError, and the payload uses index 1210.
	 */
	public static void sendResource(String url,long timestamp,int code,String error,long costTime,ErrorInfo info) {
		LogReporter2 reporter2 = LogManager.getResourceLogger();
		if (reporter2 == null) return;
		if (TextUtils.isEmpty(url)) return;
		if (costTime < 0) return;//不合法，或者毫无意义
		try {
			JSONObject param = new JSONObject();
			param.put("url",url);
			param.put("timestamp",timestamp);
			param.put("type","container");
			param.put("responseCode",code);
			param.put("responseError",error);
			param.put("resourceType","container");
			param.put("responseTime",costTime);
			reporter2.logWithIndex(1210,param.toString(),info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
