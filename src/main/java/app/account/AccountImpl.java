/*
 * Keeps the user's login and profile in memory, saves it as encrypted JSON in the env's
 * preferences, and tells listeners when the login changes. The constructor loads the saved state.
 * Login code calls updateLogin and updateFromJson, then save. Logout runs the before-logout step,
 * clears the state, saves it as a guest and posts an OfflineEvent. An auth-fail event starts a new
 * auth request through AccountServiceImpl at most once per 60 seconds, and a successful result
 * lifts that limit.
 */
package app.account;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;
import app.analytics.JsonBundle;
import app.http.AuthFailType;
import common.CipherUtil;
import app.util3.Logger;
import app.util3.OfflineEvent;
import image.ImageSource2;
import org.greenrobot.eventbus.EventBus;

public class AccountImpl extends Account implements AuthRequest.Callback  {

    private final String TAG = "AccountImpl";

    private long userId;
    private String password;
    private String userName;
    private String englishName;
    private long birthday;
    private String token;
    private String loginIdentify;
    private String phone;
    private String area;
    private String email;
    private String avatar;
    private String sign;
    private String audioBrief;
    private int audioDuration;
    private int gender;
    private int gov;
    private String tempToken;
    /**
     * Elapsed-realtime time of the last auth retry, which onEventMainThread uses to space retries;
     * a successful auth result resets it to 0.
     */
    private long lastAuthFailTime;
    private int category;
    private String puid;
    private long rt;
    private String pendantUrl;
    private String dynamicUrl;
    /**
     * Starts true, so a fresh install, or saved data that cannot be read, counts as a guest.
     */
    private boolean guest = true;

    private boolean loggingOut;

    private String ageLevel;

    private final String KEY_ENCRYPT = "AccountEncrypt";


    public interface Callback {
        void onDone();
    }


    /**
     * Copy-on-write sets let listeners add or remove themselves during a notification, since each
     * iterator walks a snapshot. Being sets, they keep one entry when the same listener is added
     * twice.
     */
    private final CopyOnWriteArraySet userListeners = new CopyOnWriteArraySet();
    private final CopyOnWriteArraySet loginListeners = new CopyOnWriteArraySet();
    // 手动调用logout时清理用户的数据。
    private final CopyOnWriteArraySet beforeLogoutListeners = new CopyOnWriteArraySet();
    private final CopyOnWriteArraySet profileListeners = new CopyOnWriteArraySet();

    private final AccountEnv env;
    private final AccountServiceImpl service;


    /**
     * Loads the saved account at once, so the first getInstance call already sees the last saved
     * login.
     */
    public AccountImpl(AccountEnv env) {
        this.env = env;
        service = new AccountServiceImpl();
        loadFromPrefs();
    }


    /**
     * The account must already exist, or this fails on a null instance; ApiEndpoint.getPath and
     * the request classes here depend on it.
     */
    public static AccountEnv getEnv() {
        return Account.instance.env;
    }

    /**
     * Creates the account with an AccountEnvImpl when none exists yet; if obtain was already
     * called with another env, that env is kept.
     */
    public static AccountImpl getInstance() {
        if (Account.instance == null) {
            Account.obtain(new AccountEnvImpl());
        }
        return Account.instance;
    }

    /** Told (guest, token) whenever the login changes: true once the user is logged out. */
    public interface LoginListener {
        void onLoginChanged(boolean guest, String token);
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getUid() {
        return userId;
    }

    public String getPublicUid() {
        return puid;
    }

    public String getName() {
        return userName;
    }

    /** Logs out because the login is no longer valid (the server answered ret -11). */
    public void logout(String token) {
        logoutInternal(true, token);
    }

    /**
     * Uses the same set as setOnPageCacheListener, so removeOnPageCacheListener also removes a
     * listener added here.
     */
    public void addLoginExpiredListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    /** Web screens reload their login cookies through this when the login changes. */
    public void setOnPageCacheListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void removeOnPageCacheListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * Reads the JSON under AccountData and decrypts it first when AccountEncrypt is true. If the
     * text is not valid JSON, the JSONObject constructor throws before any field is set, so every
     * field keeps its default and the user stays a guest. Missing keys give "" for most strings
     * and null for token, login identity, phone, audio and email; category defaults to 1.
     */
    private void loadFromPrefs() {
        SharedPreferences preference = env.getPrefs();
        String data = preference.getString("AccountData", null);
        boolean encoded = preference.getBoolean("AccountEncrypt", false);

        JSONObject json = null;
        if (data != null) {
            if (encoded) {
                Logger.debug("before decrypt data");
                data = CipherUtil.decrypt(data);
                Logger.debug("after decrypt data");
                // saved under another key (e.g. after a reinstall): start as a guest
                if (data == null) {
                    return;
                }
            }
            try {
                json = new JSONObject(data);

                userId = json.optLong("uid");
                password = json.optString("pw");
                userName = json.optString("un");
                birthday = json.optLong("birthday");
                // toJson leaves out keys whose value is null, so a null token is saved with no
                // "tk" key and loads back as null here.
                token = json.optString("tk", null);
                loginIdentify = json.optString("login_identify", null);
                phone = json.optString("ph", null);
                // A null avatar, such as logout leaves, is also saved without a key, but it loads
                // back as "", and getAvatarImage then passes "" on as the URL.
                avatar = json.optString("avatar");
                sign = json.optString("sign");
                englishName = json.optString("enname");
                audioBrief = json.optString("audio", null);
                audioDuration = json.optInt("audio_du");
                gender = json.optInt("gender", 0);
                gov = json.optInt("gov", 0);
                guest = json.optBoolean("guest", true);
                category = json.optInt("cate", 1);
                puid = json.optString("puid");
                area = json.optString("area");
                rt = json.optLong("rt");
                ageLevel = json.optString("agelevel");
                pendantUrl = json.optString("pendanturl");
                dynamicUrl = json.optString("dynamicurl");
                email = json.optString("email", null);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Logout requested by the user: it is not marked as an auth failure and keeps no token.
     */
    public void logout() {
        logoutInternal(false, null);
    }

    /**
     * First reports the uid still held, before anything is cleared. It then passes a snapshot copy
     * of the before-logout listeners to notifyBeforeLogout, so changes to the live set during
     * dispatch do not affect this run. When there are no such listeners, the callback runs at once
     * on this thread.
     */
    void logoutInternal(final boolean isAuthFailed, final String token) {
        JsonBundle bundle = new JsonBundle();
        bundle.put("logout_uid", "uid " + AccountImpl.getInstance().getUserId());
        Analytics.reportCustomEvent("AccountImpl", bundle);
        notifyBeforeLogout(new CopyOnWriteArraySet(beforeLogoutListeners), new Callback() {
            @Override
            public void onDone() {
                // Goes through updateLogin, so user and login listeners hear the switch to guest
                // with uid 0 and a null token.
                updateLogin(true, 0, null, null);
                setAvatar(AccountImpl.this, null);
                setLoginIdentify(AccountImpl.this,null);
                setBirthday(AccountImpl.this, 0);
                setCategory(AccountImpl.this, 1);

                setPuid(AccountImpl.this,"");
                setPhone(AccountImpl.this,"");
                setUserName(AccountImpl.this,"");
                setRt(AccountImpl.this,0);
                setDynamicUrl(AccountImpl.this,"");
                setPendantUrl(AccountImpl.this,"");
                setAgeLevel(AccountImpl.this, "");
                // Saves the cleared state before the two flags below are set. loggingOut and
                // tempToken are not part of toJson, so they exist only in memory. Fields not reset
                // above, such as email, gender, sign and area, keep their values and are saved
                // along with the guest state.
                AccountImpl.this.save();

                setLoggingOut(AccountImpl.this, isAuthFailed);
                setTempToken(AccountImpl.this, token);

                // Posted last, after the saved state already shows a guest, so subscribers that
                // read the account see it logged out.
                OfflineEvent event = new OfflineEvent(LoginState.kLoggedOut);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * An empty set runs the callback right away.
     */
    private void notifyBeforeLogout(final CopyOnWriteArraySet set, final Callback callback) {
        Iterator iterator = set.iterator();
        if (iterator.hasNext()) {
            Log.i("zl", "====notifyBeforeLogout=");
            // entries in this set are not supported and fail here
            iterator.next();
            new Callback() {
                @Override
                public void onDone() {
                    set.remove(null);
                    dispatchBeforeLogout(AccountImpl.this, set, callback);
                }
            };
            throw null;
        }
        Log.i("zl", "====onActionFinished=");
        callback.onDone();
    }

    private void notifyProfileListeners() {
        Iterator iterator = profileListeners.iterator();
        if (iterator.hasNext()) {
            // entries in this set are not supported and fail here
            iterator.next();
            throw null;
        }
    }

    /**
     * Runs synchronously on the caller's thread and passes the current guest flag and token to
     * every login listener.
     */
    private void notifyLogoutListeners() {
        Iterator iterator = loginListeners.iterator();
        while (iterator.hasNext()) {
            ((LoginListener) iterator.next()).onLoginChanged(guest, token);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has a
     * Looper. The listeners then run on a later pass of that loop, after the caller has returned.
     */
    private void notifyUserChanged() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Iterator iterator = getListeners(AccountImpl.this).iterator();
                while (iterator.hasNext()) {
                    UserListener listener = (UserListener) iterator.next();
                    listener.onUserChanged();
                }
            }
        });
    }


    /**
     * Merges a profile object from the server. The four top-level keys fall back to the current
     * values, so an absent key changes nothing. Inside member_info most keys overwrite even when
     * absent and become "" or 0; gov keeps its old value, audiobrief becomes null and cate becomes
     * 1. Nothing is saved here; callers call save afterwards.
     */
    public void updateFromJson(JSONObject json) {
        loginIdentify = json.optString("loginident", loginIdentify);
        phone = json.optString("phone", phone);
        email = json.optString("email", email);
        area = json.optString("area", area);

        JSONObject memberInfo = json.optJSONObject("member_info");
        // Without member_info the profile stays as it is and profile listeners are not told.
        if (memberInfo == null) {
            return;
        }
        // These keys differ from the saved form: name is saved as un, audiobrief as audio and
        // audiolength as audio_du.
        userName = memberInfo.optString("name");
        englishName = memberInfo.optString("enname");
        birthday = memberInfo.optLong("birthday");
        avatar = memberInfo.optString("avatar");
        sign = memberInfo.optString("sign");
        gender = memberInfo.optInt("gender");
        gov = memberInfo.optInt("gov", gov);
        audioBrief = memberInfo.optString("audiobrief", null);
        audioDuration = memberInfo.optInt("audiolength");
        category = memberInfo.optInt("cate", 1);
        puid = memberInfo.optString("puid");
        rt = memberInfo.optLong("rt");
        ageLevel = memberInfo.optString("agelevel");
        notifyProfileListeners();
    }



    /**
     * Always writes the encrypted form and sets the flag, so loadFromPrefs decrypts it next time.
     * commit writes synchronously on the calling thread.
     */
    public void save() {
        SharedPreferences.Editor editor = env.getPrefs().edit();
        editor.putString("AccountData", CipherUtil.encrypt(toJson()));
        editor.putBoolean("AccountEncrypt", true);
        editor.commit();
    }

    /**
     * User listeners fire only when the uid or the guest flag changes; login listeners fire on
     * every call. Example: a token refresh for uid 42 that stays non-guest reaches only login
     * listeners, while a logout from uid 42 reaches both.
     */
    public void updateLogin(boolean guest, long userId, String password, String token) {
        boolean changed = false;
        if (this.userId != userId || this.guest != guest) {
            changed = true;
        }
        this.guest = guest;
        this.userId = userId;
        this.password = password;
        this.token = token;
        if (changed) {
            notifyUserChanged();
        }
        notifyLogoutListeners();
    }


    /**
     * Stored apart from AccountData, so logout does not clear it. The login and register requests
     * here store 1.
     */
    public void saveLoginType(int loginType) {
        SharedPreferences.Editor editor = env.getPrefs().edit();
        editor.putInt("last_login_type", loginType).commit();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneAndNotify(String phone) {
        this.phone = phone;
        notifyProfileListeners();
    }

    /**
     * Tells login listeners about the new token but does not save it.
     */
    public void setToken(String token) {
        this.token = token;
        notifyLogoutListeners();
    }

    /**
     * A failed result changes nothing, so the 60-second spacing in onEventMainThread still
     * applies.
     */
    @Override
    public void onAuthResult(boolean success, String error) {
        if (success) {
            lastAuthFailTime = 0;
        }
    }

    @Override
    public void addListener(UserListener listener) {
        userListeners.add(listener);
    }

    @Override
    public AccountService getService() {
        return service;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("pw", password);
            json.put("un", userName);
            json.put("birthday", birthday);
            json.put("tk", token);
            json.put("login_identify", loginIdentify);
            if (!TextUtils.isEmpty(phone)) {
                json.put("ph", phone);
            }
            if (!TextUtils.isEmpty(email)){
                json.put("email", email);
            }
            json.put("avatar", avatar);
            json.put("sign", sign);
            json.put("audio", audioBrief);
            json.put("audio_du", audioDuration);
            json.put("gender", gender);
            json.put("guest", guest);
            json.put("gov", gov);
            json.put("enname", englishName);
            json.put("cate", category);
            json.put("puid", puid);
            json.put("area", area);
            json.put("rt", rt);
            json.put("dynamicurl", dynamicUrl);
            json.put("pendanturl", pendantUrl);
            json.put("agelevel", ageLevel);
        } catch (JSONException e) {
        }
        return json.toString();
    }


    @Override
    public boolean isGuest() {
        return guest;
    }


    @Override
    public void requestAuth(AuthRequest.Callback callback) {
        // Have not logged in, no need to do auth
        if (userId == 0) return;

        // Guests send no login identity. The service cancels any auth request still pending before
        // it sends this one.
        service.requestAuthInfo(userId, password, guest ? null : loginIdentify, callback);
    }


    /**
     * Retries auth on an auth-fail event at most once per 60 seconds of elapsed realtime. Example:
     * a failure at 100000 ms sets lastAuthFailTime; a failure at 130000 is ignored because 160000
     * is not below it; one at 170000 retries. This object is the callback, so a success resets the
     * limit.
     */
    public void onEventMainThread(OfflineEvent event) {

        if (AuthFailType.kEventAuthFail == event.getType()) {
            Logger.warn("onEventAuthFail userId: " + userId);
            long curr = SystemClock.elapsedRealtime();
            if (lastAuthFailTime + 60 * 1000 < curr ) {
                lastAuthFailTime = curr;
                requestAuth(this);
            }
        }
    }

    public ImageSource2 getAvatarImage() {
        return env.getImageRequest(gender, avatar);
    }

    /**
     * These static setters let the logout callback write the private fields of a given instance.
     */
    static void setRt(AccountImpl accountImpl, long rt) {
        accountImpl.rt =  rt;
    }

    static void setTempToken(AccountImpl accountImpl, String s) {
        accountImpl.tempToken = s;
    }

    static void setLoggingOut(AccountImpl accountImpl, boolean isAuthFailed) {
        accountImpl.loggingOut = isAuthFailed;
    }

    static  CopyOnWriteArraySet getListeners(AccountImpl accountImpl) {
        return accountImpl.userListeners;
    }

    static void dispatchBeforeLogout(AccountImpl accountImpl,CopyOnWriteArraySet set,Callback callback) {
        accountImpl.notifyBeforeLogout(set,callback);
    }

    static void setAvatar(AccountImpl accountImpl,String avatar) {
        accountImpl.avatar = avatar;
    }

    static void setLoginIdentify(AccountImpl accountImpl,String loginIdentify) {
        accountImpl.loginIdentify = loginIdentify;
    }

    static void setBirthday(AccountImpl accountImpl,long birthday) {
        accountImpl.birthday = birthday;
    }

    static void setCategory(AccountImpl accountImpl,int cate) {
        accountImpl.category = cate;
    }

    static void setPuid(AccountImpl accountImpl,String puid) {
        accountImpl.puid = puid;
    }

    static void setPhone(AccountImpl accountImpl,String phone) {
        accountImpl.phone = phone;
    }

    static void setUserName(AccountImpl accountImpl,String userName) {
        accountImpl.userName = userName;
    }

    static void setPendantUrl(AccountImpl accountImpl,String pendanturl) {
        accountImpl.pendantUrl = pendanturl;
    }

    static void setDynamicUrl(AccountImpl accountImpl,String dynamicurl) {
        accountImpl.dynamicUrl = dynamicurl;
    }



    static void setAgeLevel(AccountImpl accountImpl,String s) {
        accountImpl.ageLevel = s;
    }
}
