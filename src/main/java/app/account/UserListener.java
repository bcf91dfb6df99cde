package app.account;

/**
 * Told when the signed-in user changes (login, logout, another user).
 */
public interface UserListener {
    void onUserChanged();
}
