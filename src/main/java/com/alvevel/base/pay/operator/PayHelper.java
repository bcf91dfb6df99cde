/*
 * Carries out a web page's pay request and reports the outcome to its PayListener. pay asks
 * PayOperation for an order, and onResult keeps the returned sheet in mPayOrderSheet for later
 * steps. Results arrive three ways: a handler message for channel 1; a WeChat response as an
 * EventBus OfflineEvent, which triggers a PayOperation status check; and a PaySuccessEvent. Both
 * notifyPaySucc and notifyPayFail finish the activity. The constructor registers with EventBus, so
 * release must be called to unregister.
 */
package com.alvevel.base.pay.operator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.base.pay.model.PayOrderSheet;
import com.alvevel.base.pay.model.PayResult;
import com.alvevel.base.pay.model.WeiXinPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import session.PaySuccessEvent;

import analytics.AppInfo;

import app.util3.ChannelConfig;
import app.util3.OfflineEvent;
import app.util4.AppContext2;
import app.util4.DeviceUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import v4.ActivityUtil;

public class PayHelper implements PayOperation.OnGetSheetResultListener, WebBridge.Pay, PayOperation.OnCheckSheetStatus {
    private final Activity mActivity;
    /**
     * Created with the application context and the app's WeChat id when the helper is built, and
     * passed to the WeChat order request.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(AppContext2.getAppContext(), AppInfo.getWechatAppId());
    private WebBridge.PayListener mPayListener;
    private PayOrderSheet mPayOrderSheet;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is not reported directly: the posted event reaches
                        // onMessageEvent on this helper, which calls notifyPaySucc.
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else {
                        String message;
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000" 代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            message = DeviceUtils.isChineseLocale() ? "支付结果确认中" : "Confirming";
                        } else { // 其他值判断为支付失败
                            message = DeviceUtils.isChineseLocale() ? "支付失败" : "Failed";
                        }
                        notifyPayFail(true, message);
                    }
                    break;
                }
            }
        }
    };

    public PayHelper(Activity activity) {
        mActivity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception means not installed.
     */
    public static boolean isAlipayInstalled() {
        boolean installed = false;
        PackageManager packageManager = AppContext2.getAppContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onResult(PayOrderSheet sheet, boolean isSuccess, String errMsg) {
        // A failed order request ends the flow here with its error message.
        if (isSuccess) {
            // the order is made; the channel's answer (PaySuccessEvent, WeChat's pay answer) tells paid
            mPayOrderSheet = sheet;
        } else {
            notifyPayFail(false, errMsg);
        }
    }

    private void notifyPaySucc() {
        // Without a stored sheet the listener is not told, yet the activity still finishes.
        if (mPayListener != null && mPayOrderSheet != null) {
            mPayListener.onPaySucc(mPayOrderSheet.getOrderIdStr());
        }
        ActivityUtil.finishActivity(mActivity);
    }

    private void notifyPayFail(boolean isWxPay, String errMsg) {
        if (mPayListener != null) {
            mPayListener.onPayFail(isWxPay, errMsg);
        }
        ActivityUtil.finishActivity(mActivity);
    }

    @Override
    public void pay(int amount, int itemType, int itemNum, int itemId, String itemname,
                    String attach) {
        // amount selects the channel, not a sum. On channel 1, channel names with the checked
        // prefix also require the package that isAlipayInstalled looks up. Any value other than 1
        // or 2 fails at once.
        if (amount == 1) {
            if (ChannelConfig.getInstance().getChannelName().startsWith("bubugao_")) {
                if (isAlipayInstalled()) {
                    PayOperation.getSheetAliPay(mActivity, 1, itemname, itemNum, itemId, itemType, attach, mHandler, this);
                } else {
                    notifyPayFail(false, "请安装支付宝app");
                }
            } else {
                PayOperation.getSheetAliPay(mActivity, 1, itemname, itemNum, itemId, itemType, attach, mHandler, this);
            }
        } else if (amount == 2) {//微信支付
            PayOperation.getSheetWeiXin(mActivity, 2, itemname, itemNum, itemId, itemType, attach, msgApi, this);
        } else {
            notifyPayFail(false, "不支持的支付类型");
        }
    }

    @Override
    public void setPayListener(WebBridge.PayListener listener) {
        mPayListener = listener;
    }

    @Override
    public void payMiddleGroundFinish(PayOrderSheet sheet, boolean isSuccess, String errMsg) {
        // A null sheet counts as failure even when isSuccess is true.
        if (sheet == null || !isSuccess) {
            notifyPayFail(false, errMsg);
        } else {
            mPayOrderSheet = sheet;
            notifyPaySucc();
        }
    }

    /**
     * Unregisters only if registered, so repeated calls have no further effect.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OfflineEvent event) {
        // Other OfflineEvent types are ignored. errCode 0 with a stored sheet starts a status
        // check, answered in onSheetStatusSuccess or onSheetStatusFailed; errCode 0 without a
        // sheet does nothing.
        if (WeiXinPayEvent.kWeiXinPayReturn == event.getType()) {
            BaseResp resp = (BaseResp) event.getData();
            if (resp != null) {
                String message = "";
                if (resp.errCode == 0) {
                    if (mPayOrderSheet != null) {
                        PayOperation.checkSheetStatus(mActivity, 1, mPayOrderSheet.getOrderId(), 2, this);
                        return;
                    }
                } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    message = DeviceUtils.isChineseLocale() ? "认证被否决" : "Authentication failed";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                    message = DeviceUtils.isChineseLocale() ? "一般错误" : "General errors";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                    message = DeviceUtils.isChineseLocale() ? "发送失败" : "Unable to send";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                    message = DeviceUtils.isChineseLocale() ? "不支持错误" : "Unsupport error";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    message = DeviceUtils.isChineseLocale() ? "用户取消" : "User canceled";
                }

                // Any nonzero code fails, with an empty message for codes not listed above. With
                // no listener nothing happens and the activity stays open.
                if (resp.errCode != 0 && null != mPayListener) {
                    notifyPayFail(true, message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
        notifyPaySucc();
    }

    @Override
    public void onSheetStatusSuccess(boolean result, String result_msg, boolean isMiddleGround) {
        if (result) {
            notifyPaySucc();
        } else {
            notifyPayFail(true, result_msg);
        }
    }

    @Override
    public void onSheetStatusFailed(String error, boolean isMiddleGround) {
        // Finishes the activity before the listener hears the failure.
        ActivityUtil.finishActivity(mActivity);
        notifyPayFail(true, error);
    }

}
