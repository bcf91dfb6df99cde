package common;

/** What every account offers to the shared layers: the user id and the login token. */
public abstract class AccountBase {

    public abstract long getUserId();

    public abstract String getToken();
}
