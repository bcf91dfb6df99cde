/*
 * Backs AccountEnv with the app's HttpClient, the channel's SharedPreferences and ImageManager,
 * all bound to the application context.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

import analytics.AnalyticsReporter;
import app.http.AppInterceptor;
import app.http.HttpClient;
import app.http.SimpleRequest;
import app.util4.AppContext2;
import app.util3.ChannelConfig;
import image.ImageManager;
import image.ImageSource2;
import image.RemoteImage;

public class AccountEnvImpl implements AccountEnv {
    @Override
    public AppInterceptor request(String path, JSONObject json, AppInterceptor.JobListener listener) {
        HttpClient client = HttpClient.getInstanceWithContext(AppContext2.getAppContext());
        AppInterceptor request = new SimpleRequest(path,client, json, listener);
        // If the executor rejects the job, the request object is still returned without having
        // run, and the rejection is only reported to analytics, tagged with the path.
        try {
            request.execute();
        } catch (RejectedExecutionException e) {
            AnalyticsReporter.reportTaggedEvent(getContext(), "RejectedExecutionException", path);
        }
        return request;
    }

    /**
     * Returning null makes ApiEndpoint.getPath use its built-in path table for every endpoint.
     */
    @Override
    public String getUrl(ApiEndpoint key) {
        return null;
    }

    @Override
    public SharedPreferences getPrefs() {
        return ChannelConfig.getInstance().getPreferences();
    }

    /**
     * The gender argument is not used here; every avatar is loaded as the avatar image type from
     * the given URL.
     */
    @Override
    public ImageSource2 getImageRequest(int gender, String url) {
        return ImageManager.getInstance().createSource(getContext(), RemoteImage.ImageType.kAvatar, url);
    }

    public Context getContext() {
        return AppContext2.getAppContext();
    }
}
