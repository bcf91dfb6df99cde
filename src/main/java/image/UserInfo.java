/*
 * Mutable user profile read from and written back to JSON, with optional nested full-name and
 * level objects. fromJson fills the fields and toJson emits the same keys. copyFrom copies another
 * instance, and isSameUser compares a subset of fields. loadAvatar hands the avatar string to
 * ImageManager to obtain an avatar image source.
 */
package image;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {

    /**
     * Stays 0 until set by the id constructor, fromJson or copyFrom.
     */
    protected long uid = 0;
    protected String name;
    protected String avatar;
    private String origAvatar;
    private int gender;
    private int cate;
    private String country;
    private int gov;
    private String rmk;
    private String title;

    protected String sign;

    private String enName;

    private boolean isVerified;

    private long birthday;

    private boolean isEligible;

    private FullName fullName;

    private String pendantUrl;

    private String dynamicUrl;
    private LevelInfo levelInfo;

    private boolean isPicVip;

    private String puid;

    private boolean shutUp;

    private long warnedTimes;

    private long rtCount;

    private String audioBrief;
    private int audioLength;


    public UserInfo() {
    }

    /**
     * Asks ImageManager for a kAvatar source built from the avatar string as it is at call time.
     */
    public ImageSource2 loadAvatar(Context context) {
        RemoteImage.ImageType type = RemoteImage.ImageType.kAvatar;
        return ImageManager.getInstance().createSource(context, type, avatar);
    }

    /**
     * Copies every field; fullName and levelInfo end up shared with from rather than duplicated. A
     * null argument leaves this object untouched.
     */
    public void copyFrom(UserInfo from) {

        if (from == null) {
            return;
        }

        uid = from.uid;
        name = from.name;
        avatar = from.avatar;
        gender = from.gender;
        cate = from.cate;
        origAvatar = from.origAvatar;
        country = from.country;
        gov = from.gov;
        rmk = from.rmk;
        title = from.title;
        audioBrief = from.audioBrief;
        audioLength = from.audioLength;

        sign = from.sign;

        enName = from.enName;
        birthday = from.birthday;
        isEligible = from.isEligible;
        isVerified = from.isVerified;
        fullName = from.fullName;
        levelInfo = from.levelInfo;
        isPicVip = from.isPicVip;
        puid = from.puid;
        shutUp = from.shutUp;
        warnedTimes = from.warnedTimes;
        rtCount = from.rtCount;
        pendantUrl = from.pendantUrl;
        dynamicUrl = from.dynamicUrl;
    }

    public long getUserId() {
        return uid;
    }

    /**
     * Compares only uid, gender, cate, gov, isEligible and isPicVip, plus the strings pendantUrl,
     * dynamicUrl, name, rmk and avatar, with two nulls counting as equal. All other fields are
     * ignored, so users differing only in sign or title count as the same. userInfo must not be
     * null, since its fields are read directly.
     */
    public boolean isSameUser(UserInfo userInfo) {

        if (uid != userInfo.uid || gender != userInfo.gender || cate != userInfo.cate
                || gov != userInfo.gov || isEligible != userInfo.isEligible) {
            return false;
        }
        if ((pendantUrl == null && userInfo.pendantUrl != null) || (pendantUrl != null && !pendantUrl.equals(userInfo.pendantUrl))) {
            return false;
        }
        if ((dynamicUrl == null && userInfo.dynamicUrl != null) || (dynamicUrl != null && !dynamicUrl.equals(userInfo.dynamicUrl))) {
            return false;
        }

        if ((name != null && !name.equals(userInfo.name)) || (name == null && userInfo.name != null)) {
            return false;
        }

        if (isPicVip != userInfo.isPicVip) {
            return false;
        }

        if ((rmk != null && !rmk.equals(userInfo.rmk)) || (rmk == null && userInfo.rmk != null)) {
            return false;
        }

        if ((avatar != null && !avatar.equals(userInfo.avatar)) || (avatar == null && userInfo.avatar != null)) {
            return false;
        }

        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * Prefers rmk and falls back to name when rmk is null or empty.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(rmk)) {
            return getName();
        }
        return rmk;
    }

    /**
     * Only the id is set; every other field keeps its default until fromJson or copyFrom.
     */
    public UserInfo(long uid) {
        this.uid = uid;
    }

    /**
     * A null argument leaves every field unchanged. Missing keys reset fields to org.json
     * defaults: 0 for numbers, false for booleans and an empty string for strings. fullname and
     * lv_info replace the nested objects only when present, so earlier nested values survive a
     * JSON without them.
     */
    public UserInfo fromJson(JSONObject privateInfoJson) {

        if (privateInfoJson != null) {

            uid = privateInfoJson.optLong("id");
            name = privateInfoJson.optString("name");
            avatar = privateInfoJson.optString("avatar");
            origAvatar = privateInfoJson.optString("origavatar");
            gender = privateInfoJson.optInt("gender");
            cate = privateInfoJson.optInt("cate");
            country = privateInfoJson.optString("country");
            rmk = privateInfoJson.optString("rmk");
            title = privateInfoJson.optString("title");
            gov = privateInfoJson.optInt("gov", 0);
            // The null fallback keeps audioBrief null, not empty, when the key is absent.
            audioBrief = privateInfoJson.optString("audiobrief", null);
            audioLength = privateInfoJson.optInt("audiolength");
            sign = privateInfoJson.optString("sign");

            enName = privateInfoJson.optString("enname");
            birthday = privateInfoJson.optLong("birthday");
            isEligible = privateInfoJson.optBoolean("iseligible");
            isPicVip = privateInfoJson.optBoolean("is_pic_vip");
            puid = privateInfoJson.optString("puid");
            shutUp = privateInfoJson.optBoolean("shutup");
            warnedTimes = privateInfoJson.optLong("warnedtimes");
            rtCount = privateInfoJson.optLong("rt");
            pendantUrl = privateInfoJson.optString("pendanturl");
            dynamicUrl = privateInfoJson.optString("dynamicurl");

            JSONObject fullNameJson = privateInfoJson.optJSONObject("fullname");
            if (fullNameJson != null) {
                fullName = new FullName(fullNameJson);
            }

            JSONObject levelJson = privateInfoJson.optJSONObject("lv_info");
            if (levelJson != null) {
                levelInfo = new LevelInfo();
                levelInfo.fromJson(levelJson);
            }

        }

        return this;
    }

    /**
     * Writes the same keys fromJson reads, and org.json drops a key whose value is null, so null
     * strings are omitted. A JSONException is printed and the partly filled object is still
     * returned, unlike LevelInfo.toJson, which returns null.
     */
    public JSONObject toJson() {

        JSONObject privateInfoJson = new JSONObject();

        try {

            privateInfoJson.put("id", uid);
            privateInfoJson.put("name", name);
            privateInfoJson.put("avatar", avatar);
            privateInfoJson.put("gender", gender);
            privateInfoJson.put("cate", cate);
            privateInfoJson.put("origavatar", origAvatar);
            privateInfoJson.put("country", country);
            privateInfoJson.put("gov", gov);
            privateInfoJson.put("rmk", rmk);
            privateInfoJson.put("title", title);
            privateInfoJson.put("audiobrief", audioBrief);
            privateInfoJson.put("audiolength", audioLength);
            privateInfoJson.put("sign", sign);

            privateInfoJson.put("enname", enName);

            privateInfoJson.put("birthday", birthday);

            privateInfoJson.put("iseligible", isEligible);

            privateInfoJson.put("is_pic_vip", isPicVip);

            privateInfoJson.put("puid", puid);

            privateInfoJson.put("shutup", shutUp);

            privateInfoJson.put("warnedtimes", warnedTimes);

            privateInfoJson.put("rt", rtCount);

            privateInfoJson.put("pendanturl", pendantUrl);

            privateInfoJson.put("dynamicurl", dynamicUrl);

            // Nested objects are written only when set; if the nested toJson returns null, the key
            // stays absent.
            if (fullName != null) {
                privateInfoJson.put("fullname", fullName.toJson());
            }

            if (levelInfo != null) {
                privateInfoJson.put("lv_info", levelInfo.toJson());
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }


        return privateInfoJson;

    }

    /**
     * Three-part name parsed from the fullname object; missing parts become empty strings.
     */
    private static class FullName implements Serializable {
        private String firstName;
        private String middleName;
        private String familyName;

        FullName(JSONObject json) {

            firstName = json.optString("firstname");
            middleName = json.optString("middlename");
            familyName = json.optString("familyname");

        }

        /**
         * Returns null instead of a partial object when a put fails.
         */
        public JSONObject toJson() {

            JSONObject json = new JSONObject();

            try {
                json.put("firstname", firstName);
                json.put("middlename", middleName);
                json.put("familyname", familyName);
            } catch (JSONException ex) {
                return null;
            }

            return json;
        }
    }
}
