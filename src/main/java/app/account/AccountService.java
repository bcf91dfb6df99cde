/*
 * Declares the account requests callers can start: a session from a token, binding a phone,
 * changing the nickname and updating the avatar. Each one reports through its request's callback.
 */
package app.account;

public interface AccountService {

    // requests
    void startSession(String sessionToken, SessionRequest.Callback callback);



    void bindPhone(String area, String phone, String password, String code,
                   BindRequest.Callback callback);

    void modifyNickName(String nickName, ModifyNickNameRequest.Callback callback);

    void updateAvatar(String avatar, SetAvatarRequest.Callback callback);


}
