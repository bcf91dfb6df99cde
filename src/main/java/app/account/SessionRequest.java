package app.account;

/**
 * 用一次性的会话凭证开始登录会话
 */
public abstract class SessionRequest {

    public interface Callback {
        void onResult(boolean success, String error);
    }

    public abstract void send();

    public abstract void cancel();
}
