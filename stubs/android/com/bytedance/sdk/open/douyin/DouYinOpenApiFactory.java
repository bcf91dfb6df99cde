// Stand-in for the Douyin open SDK's DouYinOpenApiFactory (the SDK is not served by the
// registry): a plain stand-in. The Douyin app is never installed here, so its api answers
// "not installed" and shares nothing.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    public static void initConfig(DouYinOpenSDKConfig config) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override public boolean handleIntent(Intent intent, IApiEventHandler eventHandler) {
                return false;
            }

            @Override public boolean isAppInstalled() {
                return false;
            }

            @Override public boolean isAppSupportShare() {
                return false;
            }

            @Override public boolean isAppSupportShareToPublish() {
                return false;
            }

            @Override public boolean share(Share.Request request) {
                return false;
            }
        };
    }
}
