/*
 * Holds one application to join a group, built from a JSON object. parseJson fills the ask id,
 * update time, group and user, then returns the same instance so it can be chained after
 * construction.
 */
package groupchat;

import group.GroupInfo;

import image.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's application to join a group.
 */
public class GroupApplyMessage implements Serializable {

    private long askId;
    private long updateTime;
    private GroupInfo group;
    private UserInfo user;

    public GroupInfo getGroup() {
        return group;
    }

    public long getAskId() {
        return askId;
    }

    public GroupApplyMessage parseJson(JSONObject js){
        askId = js.optLong("askid");
        updateTime = js.optLong("ut");
        group = new GroupInfo().parseGroup(js.optJSONObject("group"));
        user = new UserInfo().fromJson(js.optJSONObject("user"));
        return this;
    }

    public long getUpdateTimeMillis() {
        // The raw "ut" value is multiplied by 1000 to give milliseconds; for example, 5 becomes
        // 5000.
        return updateTime*1000L;
    }

    public UserInfo getUser() {
        return user;
    }
}
