/*
 * Helpers that turn a server login-info object, keyed by mid, pw and token, into the logged-in
 * account state.
 */
package app.account;

import org.json.JSONObject;

public abstract class LoginInfoUtil {

    /**
     * A missing or zero mid reads as 0, which counts as no login.
     */
    public static boolean hasLoginInfo(JSONObject json) {
        long userId = json.optLong("mid");
        return (userId > 0);
    }

    public static void applyLoginInfo(JSONObject json) {
        long userId = json.optLong("mid");
        String password = json.optString("pw");
        String token = json.optString("token");

        AccountImpl account = AccountImpl.getInstance();
        // Does not save; callers follow it with saveAccount.
        account.updateLogin(false, userId, password, token);
        account.updateFromJson(json);
    }

    public static void saveAccount() {
        AccountImpl.getInstance().save();
    }
}
