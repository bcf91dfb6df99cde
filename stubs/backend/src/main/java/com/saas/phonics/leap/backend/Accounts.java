package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Login and the account: codes, phone + code login, one-key login, logout, deletion, name, avatar. */
final class Accounts {
    private Accounts() {
    }

    static void register(Routes routes, Store store) {
        Routes.Route sendCode = call -> {
            String area = area(call);
            String phone = call.str("phone");
            if (phone == null || !phone.matches("\\d{5,15}")) {
                throw Routes.bad("手机号格式不正确");
            }
            JsonObject ent = new JsonObject();
            // too many codes for this phone: no SMS until a picture code is typed right
            if (store.needsCaptcha(area, phone) && !store.checkCaptcha(call.num("captchaid", 0), call.str("captchacode"))) {
                long captcha = store.newCaptcha();
                ent.addProperty("status", 1);
                ent.addProperty("captchaid", captcha);
                ent.addProperty("captchaurl", call.baseUrl + BackendServer.FILES + store.captchaPicture(captcha).id);
                ent.addProperty("vtype", "sms");
                return Routes.ent(ent);
            }
            store.sendCode(area, phone);
            ent.addProperty("status", 0);
            ent.addProperty("captchaid", 0);
            ent.addProperty("captchaurl", "");
            ent.addProperty("vtype", "sms");
            return Routes.ent(ent);
        };
        routes.add("/baseapi/base/account/vcode/login/regist/get", sendCode);
        routes.add("/base/account/vcode/get", sendCode);

        Routes.Route login = call -> {
            String area = area(call);
            String phone = call.str("phone");
            if (phone == null || phone.isEmpty()) {
                throw Routes.bad("请输入手机号");
            }
            if (!store.checkCode(area, phone, call.str("code"))) {
                throw new Routes.ApiError(Routes.FAILED, 1002, "验证码错误");
            }
            return login(store, area, phone);
        };
        routes.add("/baseapi/base/account/v2/login", login);
        routes.add("/account/login/register", login);

        routes.add("/baseapi/base/account/thirdparty/flash/phone/login", call -> {
            String phone = store.phoneOfOneKeyToken(call.str("accessToken"));
            if (phone == null) {
                throw new Routes.ApiError(Routes.FAILED, 1003, "一键登录失败，请使用验证码登录");
            }
            return login(store, "86", phone);
        });

        // the app drops its login before it calls this, so the call may come without a token
        routes.add("/baseapi/base/account/logout", call -> {
            String token = call.str("token");
            store.closeSession(token);
            store.logouts.add(token == null ? "" : token);
            return new JsonObject();
        });
        // {pass, reasons, canforcelogoff} as the app reads it (CheckLogoff)
        routes.session("/baseapi/base/account/logoff/check", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("pass", true);
            data.add("reasons", new JsonArray());
            data.addProperty("canforcelogoff", true);
            return data;
        });
        routes.session("/baseapi/base/account/logoff", call -> {
            store.deleteAccount(call.account);
            JsonObject data = new JsonObject();
            data.addProperty("pass", true);
            data.add("reasons", new JsonArray());
            return data;
        });
        routes.session("/account/update_name", call -> {
            String name = call.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw Routes.bad("昵称不能为空");
            }
            call.account.name = name.trim();
            return loginInfo(call.account, call.str("token"));
        });
        Routes.Route avatar = call -> {
            String value = call.str("avatar");
            if (value == null) {
                value = call.str("uri");
            }
            if (value == null || value.isEmpty()) {
                throw Routes.bad("头像为空");
            }
            // an uploaded file's uri becomes the URL that serves it back
            call.account.avatar = store.file(value) != null ? call.baseUrl + BackendServer.FILES + value : value;
            return loginInfo(call.account, call.str("token"));
        };
        routes.session("/account/set_avatar", avatar);
        routes.session("/account/update_avatar", avatar);
    }

    private static String area(BackendServer.Call call) {
        String area = call.str("area");
        return area == null || area.isEmpty() ? "86" : area.replace("+", "");
    }

    private static JsonObject login(Store store, String area, String phone) {
        Store.Account account = store.findByPhone(area, phone);
        boolean isNew = account == null;
        if (isNew) {
            account = store.createAccount(area, phone);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isnew", isNew);
        data.add("logininfo", loginInfo(account, store.openSession(account)));
        return data;
    }

    /** logininfo as the app reads it (app.account.AccountImpl.updateFromJson, LoginInfoUtil) */
    static JsonObject loginInfo(Store.Account a, String token) {
        JsonObject member = new JsonObject();
        member.addProperty("name", a.name);
        member.addProperty("enname", a.enname);
        member.addProperty("birthday", a.birthday);
        member.addProperty("avatar", a.avatar);
        member.addProperty("sign", "");
        member.addProperty("gender", a.gender);
        member.addProperty("gov", 0);
        member.addProperty("audiolength", 0);
        member.addProperty("cate", 1);
        member.addProperty("puid", String.valueOf(a.uid));
        member.addProperty("rt", 0);
        member.addProperty("agelevel", a.agelevel);
        JsonObject info = new JsonObject();
        info.addProperty("mid", a.uid);
        info.addProperty("pw", a.pw);
        info.addProperty("token", token);
        info.addProperty("loginident", a.area + "-" + a.phone);
        info.addProperty("phone", a.phone);
        info.addProperty("email", "");
        info.addProperty("area", a.area);
        info.add("member_info", member);
        return info;
    }
}
