/*
 * Starts account requests and keeps the latest request of each kind in a field. Bind, nickname,
 * avatar and auth requests cancel the previous request of the same kind before sending a new one.
 */
package app.account;

import android.text.TextUtils;

import java.util.HashSet;

import app.util3.HashUtils;

/**
 * 负责登录、注册、设置相关的网络接口
 */
class AccountServiceImpl implements AccountService {

    private AuthRequest authRequest;
    private SessionRequest sessionRequest;

    final private HashSet pendingRequests = new HashSet();
    private BindRequest bindRequest;

    private ModifyNickNameRequest nickNameRequest;
    private SetAvatarRequest avatarRequest;


    @Override
    public void startSession(String sessionToken, SessionRequest.Callback callback) {
        // A new session request replaces the field without cancelling the earlier one.
        sessionRequest = new SessionRequestImpl(sessionToken, callback);
        sessionRequest.send();
    }

    @Override
    public void bindPhone(String area, String phone, String password, String code, final BindRequest.Callback callback) {

        String encodedPassword;
        // An empty or null password reuses the password the account already holds, as it is
        // stored; a given password is first hashed with md5Short.
        if (TextUtils.isEmpty(password)) {
            encodedPassword = AccountImpl.getInstance().getPassword();
        } else {
            encodedPassword = HashUtils.md5Short(password);
        }

        if (bindRequest != null) {
            bindRequest.cancel();
        }
        bindRequest = new BindRequest(area, phone, encodedPassword, code, callback);
        bindRequest.send();
    }


    @Override
    public void modifyNickName(String nickName, final ModifyNickNameRequest.Callback callback) {
        if (nickNameRequest != null) {
            nickNameRequest.cancel();
        }
        nickNameRequest = new ModifyNickNameRequest(nickName, callback);
        nickNameRequest.send();
    }


    @Override
    public void updateAvatar(String avatar, final SetAvatarRequest.Callback callback) {
        if (avatarRequest != null) {
            avatarRequest.cancel();
        }
        avatarRequest = new SetAvatarRequest(avatar, callback);
        avatarRequest.send();
    }

    /**
     * Called by AccountImpl.requestAuth; a null loginIdentify is what a guest sends.
     */
    public void requestAuthInfo(long id, String password, String loginIdentify, final AuthRequest.Callback callback) {
        if (authRequest != null) {
            authRequest.cancel();
        }

        authRequest = new AuthRequest(id, password, loginIdentify, callback);
        authRequest.send();
    }
}
