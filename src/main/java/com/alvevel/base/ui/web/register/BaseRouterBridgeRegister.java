/*
 * Keeps one shared instance that is created lazily and opens a mini-program path described by a
 * web bridge parameter bundle. The path is URL-decoded first. If WeChat is installed, it is
 * launched directly with the bundle's id and type. If not and showQrCode is set, a scheme link is
 * requested over HTTP, and the resulting transfer-page URL is posted on the default EventBus as a
 * TextState for a subscriber to show; otherwise a fixed toast appears.
 */
package com.alvevel.base.ui.web.register;

import android.app.Activity;
import android.net.Uri;

import net.ellazo.HttpApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.UrlScheme;

import reading.session.TextState;

import app.http2.HttpClient;

import java.net.URLDecoder;

import app.analytics.JsonBundle;

import org.greenrobot.eventbus.EventBus;

import app.share.WeChatShareHelper;

import toast.ToastUtil;

public final class BaseRouterBridgeRegister {
    /**
     * Shared instance, null until Companion.getInstance first creates it or setInstance stores
     * one.
     */
    private static BaseRouterBridgeRegister instance = null;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates and stores an instance only when none is stored, then reads the field back, so
         * repeated calls return the same object unless setInstance replaces it.
         */
        private final BaseRouterBridgeRegister ensureInstance() {
            BaseRouterBridgeRegister instance = BaseRouterBridgeRegister.getInstance();
            if (instance == null) {
                BaseRouterBridgeRegister.setInstance(new BaseRouterBridgeRegister());
            }
            return BaseRouterBridgeRegister.getInstance();
        }

        public final BaseRouterBridgeRegister getInstance() {
            BaseRouterBridgeRegister ensureInstance = ensureInstance();
            return ensureInstance;
        }
    }

    /**
     * Returns the raw field, which may still be null; Companion.getInstance is the path that
     * creates it.
     */
    public static final BaseRouterBridgeRegister getInstance() {
        return instance;
    }

    public static final void setInstance(BaseRouterBridgeRegister baseRouterBridgeRegister) {
        instance = baseRouterBridgeRegister;
    }

    /**
     * Reads the bundle keys path, id, type, showQrCode and appId; id and type are used only for
     * the direct launch, and appId only for the scheme request.
     */
    public final void openRouterPath(JsonBundle param, Activity activity) {
        try {
            String string = param.getString("path");
            // Decoding runs before the branch so both the direct launch and the scheme request get
            // the plain path; URLDecoder turns '+' into a space and throws on a malformed percent
            // escape, which the catch below absorbs.
            String decode = URLDecoder.decode(string, "utf-8");
            if (WeChatShareHelper.isWeChatInstalled(activity)) {
                String string2 = param.getString("id");
                WeChatShareHelper.launchMiniProgram(activity, string2, decode, param.getInt("type"));
            } else if (param.getBoolean("showQrCode")) {
                // WeChat is missing: fetch a scheme link and open it through the transfer page
                String string3 = param.getString("appId");
                HttpApi.INSTANCE.generateMiniProgramScheme(string3, decode, new HttpCallback.SimpleHttpCallback<UrlScheme>() {
                    @Override
                    public void onResponse(UrlScheme urlScheme) {
                        // A null response produces nothing: no event and no toast.
                        if (urlScheme != null) {
                            TextState textState = new TextState();
                            // Uri.encode keeps the open link's own query characters inside the
                            // redirect parameter, e.g. a?b=1 becomes a%3Fb%3D1.
                            textState.setText(HttpClient.getBaseUrl() + "/rdc-app/transfer?redirect=" + Uri.encode(urlScheme.getOpenLink()));
                            EventBus.getDefault().post(textState);
                        }
                    }
                });
            } else {
                ToastUtil.show("\u672a\u5b89\u88c5\u5fae\u4fe1");
            }
        } catch (Exception e) {
            // Exceptions from the synchronous part are only printed, so the caller gets no signal
            // of failure.
            e.printStackTrace();
        }
    }
}
