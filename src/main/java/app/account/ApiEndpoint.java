/*
 * Names each account server call and maps it to a URL path. getPath first asks the account env and
 * uses its path when that is not null; otherwise it takes the fixed path from the switch. The
 * requests here use kLoginFlash, kModifyNickName, kLoginRegisterV2 and kVerifyCodeV2.
 */
package app.account;

/**
 * 用户操作接口
 *
 */

public enum ApiEndpoint {

    kLogin, kRegister, kLoginRegister, kNonce, kAuth,
    kGuestRegister, kOpenLogin, kVerifyCode, kCheckVerifyCode, kFindPassword, kModifyPhone,
    kModifyPassword, kModifyNickName, kModifyEnglishName, kSetAvatar,
    kUpdateAvatar, kModifyGender, kModifyBirthDay, kModifySign,
    kModifyAudioBrief, kAreaCodes, kWeixinLogin, kPhoneLoginExist,
    kPhoneUnLoginExist,kVerifyCodeV2,kLoginRegisterV2,kLoginCode,kWeixinLoginV2,
    kBindFlashPhone,kBindMessage,kLoginUID,kLoginFlash,kQQLogin,kLineLogin,kFacebookLogin,kGoogleLogin,kCheckPhoneExist,
    kCheckEmailExist,kResetPasswordByEmail,kEmailLogin,kEmailRegister,kCheckEmailVerifyCode,kEmailVerifyCode,
    KUpdateAgeLevel;

    /**
     * The account must exist, since this reads the env through AccountImpl.getEnv. AccountEnvImpl
     * always answers null, so with that env the table below decides.
     */
    public String getPath() {
        String path = AccountImpl.getEnv().getUrl(this);
        if (path != null) return path;

        // Every constant has a case. Older calls use paths under /account and newer ones under
        // /baseapi/base/account, while kVerifyCode and kWeixinLogin sit under /base/account.
        switch (this) {
            case kFindPassword:
                return "/account/reset_password";
            case kLogin:
                return "/account/login";

            case kRegister:
                return "/account/register";

            case kLoginRegister:
                return "/account/login/register";

            case kNonce:
                return "/account/nonce_uptoken";
            case kAuth:
                return "/account/uptoken";

            case kGuestRegister:
                return "/account/register_guest";

            case kOpenLogin:
                return "/account/thirdparty";

            case kVerifyCode:
                return "/base/account/vcode/get";

            case kCheckVerifyCode:
                return "/account/vcode/check";

            case kModifyPhone:
                return "/account/update_phone";

            case kModifyPassword:
                return "/account/up_password";

            case kModifyNickName:
                return "/account/update_name";
            case kModifyEnglishName:
                return "/account/update_enname";

            case kSetAvatar:
                return "/account/set_avatar";

            case kUpdateAvatar:
                return "/account/update_avatar";

            case kModifyGender:
                return "/account/update_gender";

            case kModifyBirthDay:
                return "/account/update_birthday";

            case kModifySign:
                return "/account/update_sign/v2";

            case kModifyAudioBrief:
                return "/account/set_audio_brief";

            case kAreaCodes:
                return "/account/areacodes";

            // kWeixinLogin uses the /base path; kWeixinLoginV2 uses the /baseapi v2 third-party
            // path.
            case kWeixinLogin:
                return "/base/account/thirdparty/weixin/login";
            case kWeixinLoginV2:
                return "/baseapi/base/account/thirdparty/v2/weixin/login";

            case kPhoneLoginExist:
                return "/baseapi/base/account/user/phone/exist";
            // kPhoneUnLoginExist and kCheckPhoneExist map to the same path,
            // /baseapi/base/account/phone/exist, while kPhoneLoginExist uses the user/phone
            // variant.
            case kPhoneUnLoginExist:
                return "/baseapi/base/account/phone/exist";
            case kVerifyCodeV2:
                return "/baseapi/base/account/vcode/login/regist/get";

            case kLoginRegisterV2:
                return "/baseapi/base/account/v2/login";

            case kLoginCode:
                return "/baseapi/base/account/code/login";
            case kBindFlashPhone:
                return "/baseapi/base/account/thirdparty/flash/phone/loginbind";
            case kBindMessage:
                return "/baseapi/base/account/thirdparty/phone/loginbind";
            case kLoginUID:
                return "/baseapi/base/account/login/uidcode";

            // FlashLoginRequest sends kLoginFlash with an appId and access token; kBindFlashPhone
            // uses the loginbind variant of the same flash path.
            case kLoginFlash:
                return "/baseapi/base/account/thirdparty/flash/phone/login";
            // The third-party logins differ by a segment in the path: v2 for kQQLogin, atk for
            // kLineLogin and kFacebookLogin, and jwt for kGoogleLogin.
            case kQQLogin:
                return "/baseapi/base/account/thirdparty/v2/qq/login";
            case kLineLogin:
                return "/baseapi/base/account/thirdparty/line/atk/login";
            case kFacebookLogin:
                return "/baseapi/base/account/thirdparty/facebook/atk/login";
            case kGoogleLogin:
                return "/baseapi/base/account/thirdparty/google/jwt/login";
            case kCheckPhoneExist:
                return "/baseapi/base/account/phone/exist";

            // All the email calls sit under /baseapi/base/account/email.
            case kCheckEmailExist:
                return "/baseapi/base/account/email/exist";
            case kResetPasswordByEmail:
                return "/baseapi/base/account/email/reset_password";
            case kEmailLogin:
                return "/baseapi/base/account/email/login";
            case kEmailRegister:
                return "/baseapi/base/account/email/register";
            case kCheckEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/check";
            case kEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/get";
            // The only constant that starts with a capital K; switch cases and callers must use
            // this exact name.
            case KUpdateAgeLevel:
                return "/account/update_agelevel"; //   更新等级

        }
        // Reached only when a constant has no case above, so a new constant needs its own case
        // here.
        return null;
    }

}
