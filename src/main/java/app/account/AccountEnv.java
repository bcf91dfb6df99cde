/*
 * Declares what the account code needs from its host: sending a JSON request to a path, an
 * optional path per endpoint, the preferences store and avatar images.
 */
package app.account;

import android.content.SharedPreferences;

import app.http.AppInterceptor;
import image.ImageSource2;

import org.json.JSONObject;

/**
 * env-specific
 *
 */
public interface AccountEnv {

    AppInterceptor request(String path, JSONObject json, AppInterceptor.JobListener listener);
    String getUrl(ApiEndpoint key);

    SharedPreferences getPrefs();

    ImageSource2 getImageRequest(int gender, String url);
}
