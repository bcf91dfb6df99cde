/*
 * Static front over the shared app.http.HttpClient: init stores a HostConfig, restricts the upload
 * host list, sets a base address and installs a provider that fills common JSON parameters. The
 * environment field then picks which configured host builds URLs, which hosts and paths are handed
 * to DispatchManager, and which host getDomain returns. Requests and uploads are created on the
 * shared client and executed at once, and a rejected execution is reported to analytics through
 * reflection. init must run before any method that reads config, and setEnvironment before
 * startSync and URL building, since both read environment at call time.
 */
package app.http2;

import android.content.Context;
import android.text.TextUtils;

import analytics.AnalyticsReporter;

import app.http.AppInterceptor;
import app.http.DispatchManager;
import app.http.SimpleRequest;
import app.http.UploadRequest;

import app.util4.AppContext2;
import app.util3.ChannelConfig;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public abstract class HttpClient {

	/**
	 * Set only by init; resolveHost, getHostList and getDomain dereference it, so calling them
	 * first throws NullPointerException.
	 */
	private static HostConfig config;

	public static final int ONLINE = 1;
	/**
	 * 1是线上环境，2是测试环境。
	 */
	public static int environment = ONLINE;

	/**
	 * 开始请求域名分流
	 */
	public static void startSync() {
		// Host list, paths and online flag are all computed from environment at the moment of this
		// call.
		DispatchManager.init(AppContext2.getContext(), getHostList(), getPaths(), isOnline());
	}

	private static String[] getPaths() {
		final String[] paths;
		// Only 2 selects the test domains; 1 or any other value gets the default ones.
		if (environment == 2) {
			paths = DispatchManager.TEST_DOMAINS;
		} else {
			paths = DispatchManager.DEFAULT_DOMAINS;
		}
		return paths;
	}

	public static void dispatchCommand(JSONObject jsonObject) {
		// Without "cate" the common info is added as is; with it, optInt reads the value and falls
		// back to the channel's default cate only if it is not a number.
		if (!jsonObject.has("cate")) {
			cn.cydevex.web.WebBridge.putCommonInfo(jsonObject, false);
		} else {
			cn.cydevex.web.WebBridge.fillCommonParams(
					jsonObject, false,
					jsonObject.optInt("cate", ChannelConfig.getDefaultCate()));
		}
	}

	public static String getDomainUrl() {
		return "https://" + getDomain();
	}

	public static boolean isOnline() {
		return environment == ONLINE;
	}

	public static void init(Context applicationContext, HostConfig config) {
		// Stored before the lines below, because buildUrl reads config through resolveHost.
		HttpClient.config = config;
		// the configured host takes uploads itself: the shared client leaves it off its upload host
		app.http.HttpClient.hostWhiteList = new java.util.ArrayList<>(java.util.Collections.singletonList(
				android.net.Uri.parse("https://" + config.getOnlineHost()).getHost()));
		// relative paths (HttpApi, the account requests) resolve against this environment's host
		app.http.HttpClient.getInstanceWithContext(applicationContext).setSessionId(buildUrl(""));
		// Every JSON body the shared client asks to fill is routed through dispatchCommand.
		app.http.HttpClient.getInstanceWithContext(
				applicationContext
		).setCommonParamsProvider(new app.http.HttpClient.CommonParamsProvider() {
			@Override
			public void fillParams(JSONObject jsonObject) {
				dispatchCommand(jsonObject);
			}
		});
	}

	/**
	 * 当前需要访问的域名
	 */
	private static String resolveHost() {
		// Online always uses the configured online host and ignores the dispatch result.
		if (environment == ONLINE) {
			return config.getOnlineHost();
		}
		// In other environments the host chosen by DispatchManager wins; an empty or null one
		// falls through to the fallback host.
		String currentHost = DispatchManager.getCurrentHost();
		if (!TextUtils.isEmpty(currentHost)) {
			return currentHost;
		}
		return config.getFallbackHost();
	}

	/**
	 * Origin of the app's H5 pages (study report, game pages, transfer page): the current host.
	 */
	public static String getBaseUrl() {
		return "https://" + resolveHost();
	}

	public static String buildUrl(String url) {
		return "https://" + resolveHost() + "/klian" + url;
	}

	public static SimpleRequest postRequest(
			Object lifeCycle,
			String url,
			JSONObject jsonObject,
			final AppInterceptor.JobListener jobListener
	) {
		SimpleRequest simpleRequest = executeRequest(false, url, jsonObject, jobListener);
		// The lifecycle is bound after execute has already been called on the request.
		simpleRequest.bindLifecycle(lifeCycle);
		return simpleRequest;
	}

	public static SimpleRequest sendRequest(String url, JSONObject jsonObject, AppInterceptor.JobListener jobListener) {
		return executeRequest(false, url, jsonObject, jobListener);
	}

	private static SimpleRequest executeRequest(
			boolean allowExperimental,
			String url,
			JSONObject jsonObject,
			final AppInterceptor.JobListener jobListener
	) {
		Context context = AppContext2.getContext();
		app.http.HttpClient http = app
				.http.HttpClient
				.getInstanceWithContext(context);
		SimpleRequest simpleRequest = new SimpleRequest(url, http, jsonObject, jobListener);
		// A RejectedExecutionException is reported with the URL and the request object is still
		// returned; other exceptions propagate to the caller.
		try {
			simpleRequest.execute();
		} catch (RejectedExecutionException e) {
			HttpClient.reportEventSafely(AppContext2.getContext(), "RejectedExecutionException", url);
		}
		return simpleRequest;
	}

	/**
	 * 反射调用AnalyticsReporter.reportEvent
	 *
	 * @param context   Context
	 * @param eventName 事件名称
	 * @param errorInfo 错误信息
	 */
	public static void reportEventSafely(Context context, String eventName, String errorInfo) {
		// The method is looked up by name and parameter types on every call and invoked with a
		// null receiver, so it must be static; any failure is only printed.
		try {
			int type = AnalyticsReporter.DEFAULT_TYPE;
			Method method = AnalyticsReporter.class.getDeclaredMethod(
					"reportEvent",
					Context.class, String.class, String.class
			);
			method.setAccessible(true);
			method.invoke(null, context, eventName, errorInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 域名列表
	 */
	private static String[] getHostList() {
		// Environment 2 dispatches over the fallback host alone; otherwise the list is the default
		// host followed by the backup host.
		if (environment == 2) {
			return new String[]{config.getFallbackHost()};
		}
		return new String[]{config.getDefaultHost(), config.getBackupHost()};
	}

	public static void setEnvironment(int environment) {
		HttpClient.environment = environment;
	}

	public static AppInterceptor postCollection(
			String url,
			Collection filePathCollection,
			JSONObject jsonObject,
			final AppInterceptor.JobListener jobListener, AppInterceptor.ProgressCallback progressCallback) {
		Context context = AppContext2.getContext();
		app.http.HttpClient httpClient = app.http.HttpClient.getInstanceWithContext(context);
		// Same flow as executeRequest, but with an UploadRequest that carries the file paths and a
		// progress callback.
		AppInterceptor interceptor = new UploadRequest(url, httpClient, filePathCollection, jsonObject, jobListener, progressCallback);
		try {
			interceptor.execute();
		} catch (RejectedExecutionException e) {
			HttpClient.reportEventSafely(AppContext2.getContext(), "RejectedExecutionException", url);
		}
		return interceptor;
	}

	/**
	 * @return 域名
	 */
	public static String getDomain() {

		if (environment == 2) {
			return config.getTestBackupHost();
		}
		return config.getTestHost();
	}
}
