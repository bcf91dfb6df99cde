package image;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Level record. JSON keys match the ConfigKey names, and fromJson and toJson use the same keys.
 */
public class LevelInfo implements Serializable {

    @serial.ConfigKey("id")
    private long id;

    @serial.ConfigKey("ceiling")
    private long ceiling;

    @serial.ConfigKey("floor")
    private long floor;

    @serial.ConfigKey("title")
    private String title;

    @serial.ConfigKey("text")
    private String text;

    @serial.ConfigKey("pic")
    private String pic;

    @serial.ConfigKey("status")
    private int status;

    @serial.ConfigKey("pictiny")
    private String pictiny;

    @serial.ConfigKey("pictiny_width")
    private int pictinyWidth;

    @serial.ConfigKey("pictiny_height")
    private int pictinyHeight;

    @serial.ConfigKey("route")
    private String route;

    public LevelInfo() {
    }

    /**
     * Overwrites every field and returns this for chaining. A null json leaves the object
     * unchanged. Missing numbers become 0 and missing strings become empty strings.
     */
    public LevelInfo fromJson(JSONObject json) {
        if (json == null) {
            return this;
        }

        id = json.optLong("id");
        ceiling = json.optLong("ceiling");
        floor = json.optLong("floor");
        title = json.optString("title");
        text = json.optString("text");
        pic = json.optString("pic");
        status = json.optInt("status", 0);
        pictiny = json.optString("pictiny");
        pictinyWidth = json.optInt("pictiny_width", 0);
        pictinyHeight = json.optInt("pictiny_height", 0);
        route = json.optString("route");

        return this;
    }

    /**
     * Returns null instead of a partial object if any put fails.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);
            json.put("ceiling", ceiling);
            json.put("floor", floor);
            json.put("title", title);
            json.put("text", text);
            json.put("pic", pic);
            json.put("status", status);
            json.put("pictiny", pictiny);
            json.put("pictiny_width", pictinyWidth);
            json.put("pictiny_height", pictinyHeight);
            json.put("route", route);

        } catch (JSONException ex) {
            json = null;
        }

        return json;
    }
}
