/*
 * Makes a single POST of the JSON params through HttpClient, passing params as the headers, and
 * keeps the response for AppInterceptor.
 */
package app.http;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SimpleRequest extends AppInterceptor {
    /**
     * The constructor does not set this, so it stays null unless code in the package assigns it
     * before the request runs.
     */
    LinkedHashMap params;

    public SimpleRequest(String url, HttpClient client, JSONObject jsonParams, JobListener listener) {
        super(url, client, jsonParams, listener);
    }

    @Override
    protected void doRequest() {
        this.response = this.client.postJsonWithHeaders(this.url, this.jsonParams, this.params);
    }
}
