/*
 * Login phases; logoutInternal posts kLoggedOut inside an OfflineEvent.
 */
package app.account;

public enum LoginState {
    kBeforeLoggedOut,
    kLoggedOut,
}
