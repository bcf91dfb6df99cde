// Stand-in for the Douyin open SDK's DouYinOpenApi (the SDK is not served by the registry):
// only the members the app calls.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler eventHandler);

    boolean isAppInstalled();

    boolean isAppSupportShare();

    boolean isAppSupportShareToPublish();

    boolean share(Share.Request request);
}
