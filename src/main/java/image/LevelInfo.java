/*
 * Serializable level description that can be filled from a JSON object and written back to one
 * with the same keys; the Gson annotations map the fields to those keys as well.
 */
package image;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private long id;

    @com.google.gson.annotations.SerializedName("ceiling")
    private long ceiling;

    @com.google.gson.annotations.SerializedName("floor")
    private long floor;

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("text")
    private String text;

    @com.google.gson.annotations.SerializedName("pic")
    private String pic;

    @com.google.gson.annotations.SerializedName("status")
    private int status;

    @com.google.gson.annotations.SerializedName("pictiny")
    private String pictiny;

    /**
     * Dimensions of pictiny, read with a default of 0 when the key is absent.
     */
    @com.google.gson.annotations.SerializedName("pictiny_width")
    private int pictinyWidth;

    @com.google.gson.annotations.SerializedName("pictiny_height")
    private int pictinyHeight;

    @com.google.gson.annotations.SerializedName("route")
    private String route;

    public LevelInfo() {
    }

    /**
     * A null argument leaves the object unchanged. Missing keys overwrite earlier values with 0
     * for numbers and an empty string for strings. Returns this for chaining.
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
     * org.json drops a key whose value is null, so unset strings are omitted. If any put throws
     * JSONException, the method returns null rather than a partial object.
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
