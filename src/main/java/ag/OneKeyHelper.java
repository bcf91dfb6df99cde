package ag;

import android.app.Activity;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

/**
 * Runs the carrier one-key sign-in (ShanYan): init, the themed sign-in page, then hands the
 * token to the screen (an {@link AuthCallback}) to be exchanged for a login.
 */
public final class OneKeyHelper {
    /** the app's ShanYan app id */
    public static final String APP_ID = "YOUR_SHANYAN_APP_ID";

    private static final int INIT_OK = 1022;
    private static final int OK = 1000;
    private static final int USER_CANCELED = 1011;

    /** What the sign-in screen is told; codes and messages are the SDK's. */
    public interface AuthCallback {
        /** the sign-in page opened (1000) or not */
        void onOpenAuthResult(int code, String message);

        /** every outcome of the sign-in page, before the more specific calls below */
        void onAuthResult(int code, String message);

        /** the user left the sign-in page */
        void onAuthError(int code, String message);

        /** the SDK could not start or open its page */
        void onAuthFailed(int code, String message);

        /** the sign-in page gave no token */
        void onLoginFailed(int code, String message);

        /** the sign-in finished without a usable token */
        void showProgressDialog(String message);

        /** the token to exchange for a login */
        void startVerification(String appId, String accessToken);

        /** the login button was tapped with the policy ticked or not */
        void onPolicyResult(boolean isChecked);
    }

    private OneKeyHelper() {
    }

    /**
     * Opens the sign-in page over the activity, which must be the AuthCallback, with the portrait
     * and landscape looks.
     */
    public static void openLoginAuth(Activity activity, ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        AuthCallback callback = (AuthCallback) activity;
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.init(activity, APP_ID, (code, result) -> {
            if (code != INIT_OK) {
                callback.onAuthFailed(code, result);
                return;
            }
            manager.setAuthThemeConfig(portrait, landscape);
            manager.setActionListener((type, actionCode, message) -> {
                // 3: the login button
                if (type == 3) {
                    callback.onPolicyResult(actionCode == 1);
                }
            });
            manager.openLoginAuth(false, (openCode, openResult) -> {
                callback.onOpenAuthResult(openCode, openResult);
                if (openCode != OK) {
                    callback.onAuthFailed(openCode, openResult);
                }
            }, (loginCode, loginResult) -> {
                callback.onAuthResult(loginCode, loginResult);
                if (loginCode == OK) {
                    String token = null;
                    try {
                        token = new JSONObject(loginResult).optString("token");
                    } catch (Exception e) {
                        // no token below
                    }
                    if (TextUtils.isEmpty(token)) {
                        callback.showProgressDialog(loginResult);
                    } else {
                        callback.startVerification(APP_ID, token);
                    }
                } else if (loginCode == USER_CANCELED) {
                    callback.onAuthError(loginCode, loginResult);
                } else {
                    callback.onLoginFailed(loginCode, loginResult);
                }
            });
        });
    }
}
