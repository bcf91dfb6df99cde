/*
 * Sets up the shared HTTP client at startup. It registers a no-auth interceptor that lengthens
 * timeouts for listed paths, then adds common request headers (source id, app version and security
 * headers). Last it adds a network interceptor that feeds a LogSink. init is the entry point and
 * reads AppHolder's session and the app contexts, so those must be ready first. A second init call
 * appends the path again and registers the interceptors again.
 */
package com.alvevel.yueduying.app;

import app.account.AccountImpl;
import app.core.AppHolder;
import app.http.HttpClient;
import interceptor.ExtraInterceptor;
import okhttp3.Interceptor;
import okhttp3.Response;
import log.LogSink;
import security.SecurityGuard;
import source.SourceInfo;
import analytics.AppInfo;
import app.util4.AppContext2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class NetworkBootstrap {

    // 配置请求头拦截器
    private static void configureHeaders() {
        //添加请求头拦截器
        HashMap<String, String> headers = new HashMap<>();
        headers.put("h-src", String.valueOf(SourceInfo.sourceId));
        headers.put("app-ver", AppInfo.getAppVersion(AppContext2.getContext()));
        // The SecurityGuard evaluation of the application is turned into a header map; it is
        // merged last, so its keys replace any same-named entries above.
        Map<String, String> securityHeaders = SecurityGuard.buildSecurityHeaders(SecurityGuard.INSTANCE.evaluate(AppContext.instance.getApplication()));
        headers.putAll(securityHeaders);

        HttpClient session = AppHolder.getInstance().getSession();
        session.addHeaderInterceptor(headers);
    }

    public static void init() {
        registerNoAuthInterceptor();
        configureHeaders();

        //添加请求拦截器
        LogSink logSink = new LogSink(AccountImpl.getInstance());
        ExtraInterceptor extraInterceptor = new ExtraInterceptor(logSink);
        // Added as an OkHttp network interceptor, so it runs on each request actually sent over
        // the network.
        HttpClient.getInstanceWithContext(AppContext2.getAppContext()).addNetworkInterceptor(extraInterceptor);
    }

    /**
     * Path suffixes that get the longer timeouts; static, so shared by every registration.
     */
    private static ArrayList noAuthPaths = new ArrayList();

    private static void registerNoAuthInterceptor() {
        noAuthPaths.add("/upload/once/noauth");
        AppHolder.getInstance().getSession().setNoAuthInterceptor(new HttpClient.RequestInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String encodedPath = chain.request().url().encodedPath();

                // Matching paths get 180-second connect and read timeouts
                for (Object noAuthPath : noAuthPaths) {
                    // Suffix match on the encoded path. For example, "/api/upload/once/noauth"
                    // matches but "/upload/once/noauth/x" does not; the first match returns, so
                    // duplicate entries are harmless.
                    if (encodedPath.endsWith((String) noAuthPath)) {
                        int timeout = 180;
                        chain = chain.withConnectTimeout(timeout, TimeUnit.SECONDS)
                            .withReadTimeout(timeout, TimeUnit.SECONDS);
                        return chain.proceed(chain.request());
                    }
                }

                // All other requests keep the client's default timeouts.
                return chain.proceed(chain.request());
            }
        });
    }

}
