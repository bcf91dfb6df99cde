package group;

import android.content.Context;

import image.ImageManager;
import image.ImageSource2;
import image.RemoteImage;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat group's profile: id, name, avatar and whether it is pinned. A new instance has id 0,
 * which callers read as "not known yet".
 */
public class GroupInfo implements Serializable {

    private long groupId;
    private String name;
    private String avatar;
    private boolean top;
    private boolean saved;

    /**
     * Reads a group object as the server sends it; null leaves this unchanged.
     */
    public GroupInfo parseGroup(JSONObject json) {
        if (json != null) {
            groupId = json.optLong("dialogid");
            name = json.optString("name");
            avatar = json.optString("avatar");
            top = json.optBoolean("top");
        }
        return this;
    }

    /**
     * Reads a profile response or a saved entry (same keys as toJson).
     */
    public GroupInfo fromJson(JSONObject json) {
        return parseGroup(json);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("dialogid", groupId);
        json.put("name", name);
        json.put("avatar", avatar);
        json.put("top", top);
        return json;
    }

    public void markSaved() {
        saved = true;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public boolean isTop() {
        return top;
    }

    public ImageSource2 getIcon(Context context) {
        return ImageManager.getInstance().createSource(context, RemoteImage.ImageType.kAvatar, avatar);
    }
}
