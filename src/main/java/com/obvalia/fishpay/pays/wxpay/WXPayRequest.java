package com.obvalia.fishpay.pays.wxpay;

import android.app.Activity;
import android.content.Intent;

import com.alvevel.base.pay.model.WXPayReq;
import com.obvalia.fishpay.PayError;
import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.CountDownLatch;

/**
 * A WeChat app payment: the order's para_str becomes a PayReq sent through the WeChat OpenSDK;
 * pay blocks its worker thread until WeChat's answer comes back through handleIntent or
 * handleBaseResp (WXPayEntryActivity).
 */
public class WXPayRequest extends PayRequest implements IWXAPIEventHandler {
    private final IWXAPI api;
    private final PayOrderInput input;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile BaseResp resp;

    private WXPayRequest(Activity activity, String appId, PayOrderInput input) {
        this.api = WXAPIFactory.createWXAPI(activity, appId);
        this.api.registerApp(appId);
        this.input = input;
    }

    public static WXPayRequest newRequest(Activity activity, String appId, PayOrderInput input) {
        return new WXPayRequest(activity, appId, input);
    }

    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    public void handleBaseResp(BaseResp resp) {
        this.resp = resp;
        answered.countDown();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        handleBaseResp(resp);
    }

    @Override
    public IPay pay(final PayOrderOutput outPutOrder) {
        IPay iPay = new IPay() {
            private int code = PayError.FAILED;
            private String message = "";

            @Override
            public void pay() {
                PayReq req = new WXPayReq().parse(outPutOrder.para_str).getReq();
                if (req == null || !api.sendReq(req)) {
                    code = PayError.WX_SENDREQ_FAILED;
                    message = "WeChat: request not sent";
                    return;
                }
                try {
                    answered.await();
                } catch (InterruptedException e) {
                    code = PayError.CANCEL;
                    return;
                }
                code = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayError.NO_ERROR : resp.errCode;
                message = resp.errStr;
            }

            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public String getErrorMessage() {
                return message;
            }

            @Override
            public boolean checkSucceed() {
                return code == PayError.NO_ERROR;
            }
        };
        iPay.pay();
        return iPay;
    }

    @Override
    public PayOrderInput body() {
        return input;
    }
}
