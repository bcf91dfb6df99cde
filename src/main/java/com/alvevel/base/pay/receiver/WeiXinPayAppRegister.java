/*
 * Broadcast receiver that, on every intent it receives, creates a WeChat OpenSDK API for the
 * context and registers the app id from AppInfo with it.
 */
package com.alvevel.base.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import analytics.AppInfo;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPayAppRegister extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    api.registerApp(AppInfo.getWechatAppId());
  }
}
