package auth;

/**
 * Where the app goes when it needs a login: the current screen registers what to open
 * (LoginViewModel.handleUnauthorized), and whoever finds the user logged out calls notifyUnauthorized
 * with ONE_KEY_LOGIN_CODE for the one-key login or any other code for the SMS login.
 */
public final class AuthCallbacks {
    public static final int ONE_KEY_LOGIN_CODE = 1;

    public interface OnUnauthorized {
        void onUnauthorized(int code, String message);
    }

    private static OnUnauthorized onUnauthorized;

    private AuthCallbacks() {
    }

    public static void setOnUnauthorized(OnUnauthorized callback) {
        onUnauthorized = callback;
    }

    public static void notifyUnauthorized(int code, String message) {
        OnUnauthorized callback = onUnauthorized;
        if (callback != null) {
            callback.onUnauthorized(code, message);
        }
    }
}
