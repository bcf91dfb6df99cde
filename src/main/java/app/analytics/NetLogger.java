/*
 * Turns HTTP client network events into JSON log records. The constructor passes the instance to
 * HttpClient.setEventListener, and the overridden callbacks each forward with a null ErrorInfo to
 * a matching log method. Each log method builds a JSONObject and hands its string to the inherited
 * logWithIndex, using index 1001 for DNS and 1003 for the three HTTP kinds. The HTTP log methods
 * share HttpClient.requestStartTimes: they read and then remove the entry for the call to compute
 * waittime, so later records for the same call get no waittime. Exceptions inside a log method are
 * reported through Logger.error and never propagate.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;
import app.util3.Logger;
import okhttp3.Request;
import okhttp3.Response;

public class NetLogger extends LogReporter2 implements HttpClient.ConnectionListener{
	public NetLogger(Context context, int categoryId, LogStrategy logStrategy, File rootPath, LogSender sender) {
		super(context, categoryId, logStrategy, rootPath, sender);
		HttpClient.setEventListener(this);
	}
	public void logDnsInfo(String domain, List<InetAddress> addrs, int elapsed, String err, String service, ErrorInfo errinfo) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("domain", domain);
			if (addrs != null && addrs.size() > 0) {
				JSONArray ipArray = new JSONArray();
				for (int i = 0, n = addrs.size(); i < n; i++) {
					InetAddress addr = addrs.get(i);
					if (addr == null) {
						continue;
					}
					ipArray.put(addr.getHostAddress());
				}
				obj.put("ip", ipArray);
			}
			obj.put("elapsed", elapsed);
			obj.put("service", service);
			if (err != null && err.length() > 0) {
				obj.put("err", err);
			}
			logWithIndex(1001, obj.toString(), errinfo);
		} catch (Exception e) {
			Logger.error("logDnsInfo, exception:" + e.getMessage());
		}
	}

	/**
	 * The raw List from the listener interface is passed into the typed parameter unchecked.
	 */
	@Override
	public void onDnsResolved(String domain, List addrs, int elapsed, String err, String service) {
		logDnsInfo(domain, addrs, elapsed, err, service, null);
	}

	/**
	 * Reached through onResponse for each response, with the response passed as the parameter
	 * named request. Both size fields fall back to -1 when the header is absent. A non-numeric
	 * Content-Length makes parseInt throw, which is caught below, and no record is logged.
	 */
	public void logHttpException(okhttp3.Call call, Response request, okhttp3.Connection connection, int resSize, ErrorInfo errinfo){
		try{
			String httpUrl = request.request().url().toString();

			// With no connection or socket, the record carries ip "unknown" and port 0.
			InetAddress addr = null;
			int port = 0;
			if (connection != null && connection.socket() != null) {
				addr = connection.socket().getInetAddress();
				port = connection.socket().getPort();
			}
			String ip = "unknown";
			if (addr != null) {
				ip = addr.getHostAddress();
			}

			int reqSize = -1;
			String contentLength = request.request().header("Content-Length");
			if (contentLength != null && contentLength.length() > 0) {
				reqSize = Integer.parseInt(contentLength);
			}

			int respSize = -1;
			contentLength = request.header("Content-Length");
			if (contentLength != null && contentLength.length() > 0) {
				respSize = Integer.parseInt(contentLength);
			}
			// A positive resSize overrides the header, so header "512" with resSize 0 gives 512,
			// and resSize 2048 gives 2048.
			if (resSize > 0) {
				respSize = resSize;
			}

			int status = request.code();
			long startTimestamp = request.sentRequestAtMillis();
			// Time from send to receipt, cast to int: sent at 1000 and received at 1250 gives 250.
			int copyDuration = (int)(request.receivedResponseAtMillis() - startTimestamp);

			// -1 marks a missing queue time. waittime is the send time minus the queued time, for
			// example 1000 - 900 = 100, and is written only when a queued time above zero was
			// found.
			long queuingTimestamp = -1;
			if (HttpClient.requestStartTimes.containsKey(call)) {
				queuingTimestamp = (Long) HttpClient.requestStartTimes.get(call);
				HttpClient.requestStartTimes.remove(call);
			}
			JSONObject json = new JSONObject();
			// The trace id header is copied into "traceid" only when it is present and non-empty.
			String traceId = request.header("ipalfish-trace-id");
			if (!TextUtils.isEmpty(traceId)) {
				json.put("traceid", traceId);
			}
			json.put("url", httpUrl);
			json.put("ip", ip);
			json.put("port", port);
			json.put("requestsize", reqSize);
			json.put("responsesize", respSize);
			json.put("status", status);
			json.put("elapsed", copyDuration);
			if (queuingTimestamp > 0) {
				json.put("waittime", (startTimestamp - queuingTimestamp));
			}
			logWithIndex(1003, json.toString(), errinfo);
		}catch(JSONException ex){
			Logger.error("logHttpException: " + ex.getMessage());
		}catch(Exception ex){
			Logger.error("logHttpException: " + ex.getMessage());
		}
	}

	@Override
	public void onResponse(okhttp3.Call call, Response request, okhttp3.Connection connection, int resSize) {
	   	logHttpException(call, request, connection, resSize, null);
	}

	public void onCounterUpdate(Analytics.CounterListener callback){

	}

	/**
	 * Builds the same record as logHttpException but with no ip or port, and with "apperr" set to
	 * errString or "unknown" when that is null.
	 */
	public void logAppError(okhttp3.Call call, Response request, int resSize, String errString, ErrorInfo errinfo){
		try{
			String errMsg = "unknown";
			if(errString != null){
				errMsg = errString;
			}

			String httpUrl = request.request().url().toString();

			int reqSize = -1;
			String contentLength = request.request().header("Content-Length");
			if (contentLength != null && contentLength.length() > 0) {
				reqSize = Integer.parseInt(contentLength);
			}

			int respSize = -1;
			contentLength = request.header("Content-Length");
			if (contentLength != null && contentLength.length() > 0) {
				respSize = Integer.parseInt(contentLength);
			}
			// The precedence here is the reverse form of logHttpException: resSize is kept when
			// positive, and otherwise the header value is used. For example, resSize 0 with no
			// header logs -1.
			if ( resSize <= 0 ) {
				resSize = respSize;
			}

			int status = request.code();
			long startTimestamp = request.sentRequestAtMillis();
			int copyDuration = (int)(request.receivedResponseAtMillis() - startTimestamp);

			long queuingTimestamp = -1;
			if (HttpClient.requestStartTimes.containsKey(call)) {
				queuingTimestamp = (Long) HttpClient.requestStartTimes.get(call);
				HttpClient.requestStartTimes.remove(call);
			}
			JSONObject json = new JSONObject();
			String traceId = request.header("ipalfish-trace-id");
			if (!TextUtils.isEmpty(traceId)) {
				json.put("traceid", traceId);
			}
			json.put("url", httpUrl);
			json.put("requestsize", reqSize);
			json.put("responsesize", resSize);
			json.put("status", status);
			json.put("elapsed", copyDuration);
			json.put("apperr", errMsg);
			if (queuingTimestamp > 0) {
				json.put("waittime", (startTimestamp - queuingTimestamp));
			}
			logWithIndex(1003, json.toString(), errinfo);
		}catch(JSONException ex){
			Logger.error("logAppError JSONException: " + ex.getMessage());
		}catch(Exception ex){
			Logger.error("logAppError Exception: " + ex.getMessage());
		}
	}

	@Override
	public void onResponseError(okhttp3.Call call, Response request, int resSize, String errString) {
		logAppError(call, request, resSize, errString, null);
	}

	/**
	 * Used for requests that failed with an IOException, so only the Request is available and
	 * there is no status or response size. "elapsed" carries the queuedSize argument unchanged.
	 * waittime is measured from the caller's now value rather than from a send time.
	 */
	public void logConnectionError(long now, okhttp3.Call call, Request response, okhttp3.Connection connection, int queuedSize, IOException ex, ErrorInfo errinfo) {
		try {
			String httpUrl = response.url().toString();

			InetAddress addr = null;
			int port = 0;
			if (connection != null && connection.socket() != null) {
				addr = connection.socket().getInetAddress();
				port = connection.socket().getPort();
			}

			String ip = "unknown";
			if (addr != null) {
				ip = addr.getHostAddress();
			}

			int reqSize = -1;
			// Here Content-Length is read from the request itself, since there is no response.
			String contentLength = response.header("Content-Length");
			if (contentLength != null && contentLength.length() > 0) {
				reqSize = Integer.parseInt(contentLength);
			}
			long queuingTimestamp = -1;
			if (HttpClient.requestStartTimes.containsKey(call)) {
				queuingTimestamp = (Long) HttpClient.requestStartTimes.get(call);
				HttpClient.requestStartTimes.remove(call);
			}
			JSONObject json = new JSONObject();
			json.put("url", httpUrl);
			json.put("ip", ip);
			json.put("port", port);
			json.put("requestsize", reqSize);
			json.put("elapsed", queuedSize);
			json.put("err", ex.getMessage());

			if (queuingTimestamp > 0) {
				json.put("waittime", (now - queuingTimestamp));
			}
			logWithIndex(1003, json.toString(), errinfo);
		} catch (JSONException e) {
			Logger.error("logConnectionError, JSONException:" + e.getMessage());
		} catch (Exception e) {
			Logger.error("logConnectionError, exception:" + e.getMessage());
		}
	}

	@Override
	public void onFailure(long now, okhttp3.Call call, Request response, okhttp3.Connection connection, int queuedSize, IOException ex) {
		logConnectionError(now, call, response, connection, queuedSize, ex, null);
	}
}
