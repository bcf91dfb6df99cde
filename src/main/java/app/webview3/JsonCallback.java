/*
 * A single-method callback that receives a result as a JSONObject.
 */
package app.webview3;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject jobj);
}
