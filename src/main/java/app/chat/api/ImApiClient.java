package app.chat.api;

import app.http.AppInterceptor;
import app.http2.HttpClient;

import org.json.JSONObject;

/**
 * Posts the JSON requests of the chat code (history, profiles, groups) to the backend.
 */
public class ImApiClient {
    private static final ImApiClient instance = new ImApiClient();

    public static ImApiClient getInstance() {
        return instance;
    }

    /**
     * Runs asynchronously; the listener gets the finished task, with the response in it.
     */
    public AppInterceptor request(String path, JSONObject json, AppInterceptor.JobListener listener) {
        return HttpClient.sendRequest(path, json, listener);
    }
}
