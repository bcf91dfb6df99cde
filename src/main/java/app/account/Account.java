/*
 * Holds the single process-wide account: obtain creates one AccountImpl on its first call and
 * publishes it to ChannelConfig.account. Every later call returns that same instance.
 */
package app.account;

import app.util3.ChannelConfig;
import common.AccountBase;

public abstract class Account extends AccountBase {

    protected static AccountImpl instance;

    /**
     * Only the first call's env is used; a later call with another env still gets the first
     * instance.
     */
    public static Account obtain(AccountEnv env) {
        if (instance == null) {
            instance = new AccountImpl(env);
            // the shared layers (common params, user id) read the account from ChannelConfig
            ChannelConfig.account = instance;
        }
        return instance;
    }

    /**
     * 请求认证信息
     * @param callback 认证结果回调
     */
    public abstract void requestAuth(AuthRequest.Callback callback);

    public abstract AccountService getService();
    public abstract String getAvatar();
    public abstract String toJson();


    public abstract boolean isGuest();

    public abstract void addListener(UserListener listener);

   public  interface Listener {

   }
}
