package app.util3;

import org.json.JSONObject;

/** Supplies a JSON object on demand (the web bridge asks it for the device info). */
public interface JsonSource {

    JSONObject getJson();
}
