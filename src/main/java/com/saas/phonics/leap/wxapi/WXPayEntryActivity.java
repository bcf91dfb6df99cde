package com.saas.phonics.leap.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvevel.base.pay.model.WeiXinPayEvent;
import com.obvalia.fishpay.FishPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import analytics.AppInfo;
import app.util3.OfflineEvent;

/** WeChat opens <package>.wxapi.WXPayEntryActivity with the pay answer; it goes to FishPay and PayHelper. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppInfo.getWechatAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        FishPay.instance().handleWXResp(resp);
        OfflineEvent event = new OfflineEvent(WeiXinPayEvent.kWeiXinPayReturn);
        event.setData(resp);
        EventBus.getDefault().post(event);
        finish();
    }
}
