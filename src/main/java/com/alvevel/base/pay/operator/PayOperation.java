/*
 * Starts Alipay and WeChat payments, either by posting an order request to the server's
 * /order/requiredepositorder endpoint or by handing a PayOrderInput to FishPay, and checks an
 * order's outcome through /order/checkdepositorder. getSheetAliPay and getSheetWeiXin build the
 * request JSON, parse the reply into a PayOrderSheet and record its id with
 * PayOrderSheet.saveLastOrderId; they then show a QR dialog through showQrPayDlg or launch the
 * native SDK. getSheetWeiXin hands off to dealWeixinPay when a sale order id is given, and the VIP
 * helpers reuse both entry points. Callers get results through OnGetSheetResultListener, through
 * the caller's Handler for the Alipay SDK result, and through OnCheckSheetStatus for status
 * checks.
 */
package com.alvevel.base.pay.operator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alvevel.base.pay.model.PayOrderSheet;
import com.alvevel.base.pay.model.WXPayReq;
import com.alvevel.base.pay.ui.QrPayDlg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obvalia.fishpay.FishPay;
import com.obvalia.fishpay.PayResult;
import com.obvalia.fishpay.PayResultCallback;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.alipay.AliPayRequest;
import com.obvalia.fishpay.pays.wxpay.WXPayRequest;

import analytics.AppInfo;

import app.http.AppInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import app.resids.PayStrings;

import app.util4.DeviceUtils;

import imageloader.GlideImageLoader;

import app.http2.HttpClient;

import toast.ToastUtil;

import v4.ActivityUtil;

public class PayOperation {
    /**
     * Used as Message.what when the Alipay SDK result string is posted to the caller's Handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    /**
     * Set as PayReq.extData on WeChat requests so that the payment response can be matched to this
     * flow.
     */
    public static final String kPay_HUIBEN_PAY = "huibencompay";

    /**
     * The FishPay paths report through payMiddleGroundFinish, except that dealAliPay reports
     * failure through onResult; the server-request paths and showQrPayDlg report through onResult.
     */
    public interface OnGetSheetResultListener {
        /**
         * 通知中间对象是否成功
         *
         * @param isSuccess 支付请求是否成功
         * @param message  error message
         */
        public void payMiddleGroundFinish(PayOrderSheet sheet, boolean isSuccess, String message);

        /**
         * 通知支付结果
         * @param isSuccess
         * @param message    error message
         */
        public void onResult(PayOrderSheet sheet, boolean isSuccess, String message);
    }

    /**
     * Builds a FishPay Alipay request from the arguments and reports the returned sheet through
     * payMiddleGroundFinish; a QR pay method also opens the QR dialog first.
     */
    public static void dealAliPay(final Activity activity, final int payMethod, String paycontext, int paytype, int pay_amount, final int pay_channel, String saleorder_id, String hb_fq_num, Handler handler, OnGetSheetResultListener listener){
        try {
            PayOrderInput payOrderInput = new PayOrderInput();
            payOrderInput.pay_method = payMethod;
            payOrderInput.amount = pay_amount;
            payOrderInput.paytype = paytype;
            payOrderInput.paysrc = 12;
            payOrderInput.channel = pay_channel;
            payOrderInput.saleorder_id = saleorder_id;
            payOrderInput.hb_fq_num = hb_fq_num;
            // paycontext also carries the last order id
            JSONObject payJosn = new JSONObject(paycontext);
            payJosn.put("orderid", PayOrderSheet.getLastOrderId());
            payOrderInput.paycontext = payJosn.toString();

            // The spinner starts only after the input is built, so a paycontext that is not valid
            // JSON ends in the catch below with no spinner and no listener call.
            ActivityUtil.showLoading(activity);
            AliPayRequest request = AliPayRequest.newRequest(activity, payOrderInput);
            FishPay.instance().pay(request, new PayResultCallback() {
                @Override
                public void onSucceed(PayResult payResult) {
                    ActivityUtil.hideLoading(activity);
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.setmRequestString(payResult.getParaStr());
                    sheet.setmOrderId(payResult.getOrderId());
                    // Later calls to dealAliPay read this id back into paycontext as "orderid".
                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());

                    // For the QR method the dialog opens, and payMiddleGroundFinish is still
                    // called right after, before the QR image has loaded.
                    if (payMethod == kPayMethodAliQrPay) {
                        showQrPayDlg(activity, sheet, listener, false);
                    }

                    if (null != listener) {
                        listener.payMiddleGroundFinish(sheet, true, "");
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    // A failure is reported through onResult with a null sheet and FishPay's
                    // message, which is also toasted.
                    ActivityUtil.hideLoading(activity);
                    ToastUtil.showToast(s);
                    if (null != listener) {
                        listener.onResult(null, false, s);
                    }
                }

                @Override
                public void onGetOrderSucceed() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for an order sheet, then either shows its QR code or runs the Alipay SDK
     * with the sheet's request string. The listener's onResult(sheet, true) means the sheet was
     * obtained and payment was started, not that it was paid.
     */
    public static void getSheetAliPay(final Activity activity,
                                      final int payMethod,
                                      String paycontext,
                                      int paytype,
                                      int pay_amount,
                                      final int pay_channel,
                                      String saleorder_id,
                                      final Handler handler,
                                      final OnGetSheetResultListener listener) {
        DeviceUtils.hideKeyboard(activity);
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("pay_method", payMethod);
            contentJson.put("amount", pay_amount);
            contentJson.put("paytype", paytype);
            contentJson.put("channel", pay_channel);
            contentJson.put("saleorder_id", saleorder_id);
            // If paycontext is not valid JSON, the exception is swallowed and the request is still
            // sent, without a paycontext field.
            contentJson.put("paycontext", new JSONObject(paycontext).toString());
        } catch (JSONException e) {
        }

        ActivityUtil.showLoading(activity);
        HttpClient.postRequest(activity, "/order/requiredepositorder", contentJson, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor httpTask) {
                // The spinner is hidden first so that it closes on both the success and the error
                // path.
                ActivityUtil.hideLoading(activity);
                if (httpTask.response.success) {
                    final PayOrderSheet mPaySheet = new PayOrderSheet();
                    mPaySheet.parse(httpTask.response.data);
                    PayOrderSheet.saveLastOrderId(mPaySheet.getOrderId());
                    if (payMethod == kPayMethodAliQrPay) {
                        showQrPayDlg(activity, mPaySheet, listener, false);
                    } else {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // worker thread and its result string reaches the UI side only through the
                        // Handler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mPaySheet == null) {
                                    return;
                                }

                                PayTask alipay = new PayTask(activity);
                                String result = alipay.pay(mPaySheet.getRequestString(), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The caller's Handler gets a message with what = SDK_PAY_FLAG and
                                // the raw result string in obj, and must parse it there; this path
                                // needs a non-null handler.
                                handler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    if (null != listener) {
                        listener.onResult(mPaySheet, true, "");
                    }
                } else {
                    // On a server error, the same message is toasted and passed to onResult with a
                    // null sheet.
                    ToastUtil.showToast(httpTask.response.getErrorMessage());
                    if (null != listener) {
                        listener.onResult(null, false, httpTask.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * FishPay variant of the WeChat flow, used by getSheetWeiXin when a sale order id is present;
     * no loading spinner is shown on this path.
     */
    private static void dealWeixinPay(final Activity activity, final int payMethod, final String paycontext, int paytype, int pay_amount, int channel, String saleorder_id, IWXAPI msgApi, final OnGetSheetResultListener listener){

        try {
            PayOrderInput payOrderInput = new PayOrderInput();
            payOrderInput.pay_method = payMethod;
            payOrderInput.amount = pay_amount;
            payOrderInput.paytype = paytype;
            payOrderInput.channel = channel;
            payOrderInput.saleorder_id = saleorder_id;
            payOrderInput.paycontext = new JSONObject(paycontext).toString();

            WXPayRequest request = WXPayRequest.newRequest(activity,
                    AppInfo.getWechatAppId(),
                    payOrderInput);
            FishPay.instance().pay(request, new PayResultCallback() {
                @Override
                public void onSucceed(PayResult payResult) {
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.setmRequestString(payResult.getParaStr());
                    sheet.setmOrderId(payResult.getOrderId());
                    sheet.setOrderIdStr(payResult.getOrderIdStr());
                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());

                    // Both branches report payMiddleGroundFinish(sheet, true); the QR method
                    // additionally opens the WeChat QR dialog.
                    if (payMethod == kPayMethodWeixinQrPay) {
                        showQrPayDlg(activity, sheet, listener, true);
                        if (null != listener) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    } else {
                        if (null != listener) {
                            listener.payMiddleGroundFinish(sheet, true, "");
                        }
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    // Unlike dealAliPay, a failure here is reported through payMiddleGroundFinish
                    // with a null sheet, not through onResult.
                    ToastUtil.showToast(s);
                    if (null != listener) {
                        listener.payMiddleGroundFinish(null, false, s);
                    }
                }

                @Override
                public void onGetOrderSucceed() {
                }
            });
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets a WeChat order, either through dealWeixinPay or through the server, and then shows a QR
     * dialog or sends a PayReq through msgApi. For example, saleorder_id "" or null goes to the
     * server request below, while any non-empty id returns right after dealWeixinPay.
     */
    public static void getSheetWeiXin(final Activity activity,
                                      final int payMethod,
                                      final String paycontext,
                                      final int paytype,
                                      final int pay_amount,
                                      final int channel,
                                      final String saleorder_id,
                                      final IWXAPI msgApi,
                                      final OnGetSheetResultListener listener) {
        DeviceUtils.hideKeyboard(activity);

        // with a sale order id the order is placed through FishPay directly
        if (!TextUtils.isEmpty(saleorder_id)) {
            dealWeixinPay(activity, payMethod, paycontext, paytype, pay_amount, channel, saleorder_id, msgApi, listener);
            return;
        }

        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("pay_method", payMethod);
            contentJson.put("amount", pay_amount);
            contentJson.put("paytype", paytype);
            contentJson.put("channel", channel);
            contentJson.put("saleorder_id", saleorder_id);
            // Parsing happens before the put, so invalid paycontext leaves the request without a
            // paycontext field and the error is swallowed.
            JSONObject paycontextJson = new JSONObject(paycontext);
            contentJson.put("paycontext", paycontextJson.toString());
        } catch (JSONException e) {
        }

        ActivityUtil.showLoading(activity);
        HttpClient.postRequest(activity, "/order/requiredepositorder", contentJson, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor httpTask) {
                ActivityUtil.hideLoading(activity);

                if (httpTask.response.success) {
                    PayOrderSheet sheet = new PayOrderSheet();
                    sheet.parse(httpTask.response.data);
                    PayOrderSheet.saveLastOrderId(sheet.getOrderId());
                    // The QR path reports success once the dialog is requested and returns, so no
                    // PayReq is built for it.
                    if (payMethod == kPayMethodWeixinQrPay) {
                        showQrPayDlg(activity, sheet, listener, true);
                        if (null != listener) {
                            listener.onResult(sheet, true, "");
                        }
                        return;
                    }

                    // The sheet's request string is parsed into the WeChat SDK PayReq that is
                    // handed to the WeChat app.
                    PayReq payreq = new WXPayReq()
                            .parse(sheet.getRequestString())
                            .getReq();

                    payreq.extData = kPay_HUIBEN_PAY;
                    // sendReq returning false means the request could not be handed to WeChat; the
                    // user gets a toast and onResult gets the sheet with false.
                    if (!msgApi.sendReq(payreq)) {
                        ToastUtil.showToast(activity.getString(PayStrings.pay_request_failed));

                        if (null != listener) {
                            listener.onResult(sheet, false, "");
                        }
                    } else {
                        // Success here means only that WeChat accepted the request; the payment
                        // outcome has to be checked separately, for example with checkSheetStatus.
                        if (null != listener) {
                            listener.onResult(sheet, true, "");
                        }
                    }
                } else {
                    ToastUtil.showToast(httpTask.response.getErrorMessage());
                    if (null != listener) {
                        listener.onResult(null, false, httpTask.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Buys a VIP with WeChat: paycontext holds only viptype, paytype is 2 (kPayTypeVip) and the
     * empty sale order id forces the server request path in getSheetWeiXin.
     */
    public static void wxPayVip(Activity activity, int payMethod, int viptype, int pay_amount, int channel, IWXAPI msgApi, final OnGetSheetResultListener listener) {
        final JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("viptype", viptype);
        } catch (JSONException e) {
        }

        getSheetWeiXin(activity, payMethod, contentJson.toString(), 2, pay_amount, channel, "", msgApi, listener);
    }

    /**
     * Alipay counterpart of wxPayVip, with the same paycontext, paytype 2 and empty sale order id,
     * going through getSheetAliPay.
     */
    public static void aliPayVip(final Activity activity,
                                  final int payMethod,
                                  int vip_type,
                                  int pay_amount,
                                  final int channel,
                                  Handler handler,
                                  final OnGetSheetResultListener listener) {
        final JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("viptype", vip_type);
        } catch (JSONException e) {
        }

        getSheetAliPay(activity, payMethod, contentJson.toString(), 2, pay_amount, channel, "", handler, listener);
    }

    /**
     * 显示二维码支付中间对话框
     *
     * @param activity
     * @param sheet
     * @param listener
     * @param isWeixinPay
     */
    public static void showQrPayDlg(final Activity activity, final PayOrderSheet sheet, final OnGetSheetResultListener listener, final boolean isWeixinPay) {
        // The sheet's request string is given to the image loader as the QR image source.
        GlideImageLoader.loadBitmapCallback(activity, sheet.getRequestString(), new GlideImageLoader.LoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String message) {
                // A failed or empty load reports onResult(sheet, false) with a fixed message; a
                // successful load opens the dialog and makes no listener call.
                if (!isSuccess || null == bitmap) {
                    if (null != listener) {
                        listener.onResult(sheet, false, "获取支付订单失败");
                    }
                    return;
                }

                if (isWeixinPay) {
                    QrPayDlg.openForWeixin(activity, bitmap);
                    return;
                }

                QrPayDlg.openForAli(activity, bitmap);
            }
        });
    }

    /**
     * onSheetStatusSuccess carries whether the order is paid; onSheetStatusFailed carries the
     * final failure or a request error. In both, the last flag is true only when checkTime is 1.
     */
    public interface OnCheckSheetStatus {
        public void onSheetStatusSuccess(boolean isSuccess, String info, boolean later);

        public void onSheetStatusFailed(String info, boolean canceled);
    }

    /**
     * Checks the order status; on the first check a pending or failed status is checked once more after two seconds.
     */
    public static void checkSheetStatus(final Activity activity, final int checkTime, final long orderId, final int pay_method, final OnCheckSheetStatus listener) {
        // orderId and pay_method identify the order to check; checkTime 1 allows one retry, and
        // any other value gets none.
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("order_id", orderId);
            contentJson.put("pay_method", pay_method);
        } catch (JSONException e) {
        }

        // The spinner is shown again on each call, including the retry, and each response hides
        // it.
        ActivityUtil.showLoading(activity);
        HttpClient.postRequest(activity, "/order/checkdepositorder", contentJson, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor httpTask) {
                ActivityUtil.hideLoading(activity);
                if (httpTask.response.success) {
                    // s_code 1 means paid; -1 and 0 lead to the retry or the final callbacks; any
                    // other code produces no callback.
                    int nCode = httpTask.response.data.optInt("s_code");
                    String message = httpTask.response.data.optString("message");
                    // With no listener the method returns before the retry, so no second check is
                    // made.
                    if (null == listener) {
                        return;
                    }
                    if (nCode == 1) {
                        listener.onSheetStatusSuccess(true, message, false);
                        return;
                    } else if (nCode == -1 || 0 == nCode) {
                        // First check: the callback thread sleeps two seconds and then calls this
                        // method again with checkTime 2, which sends a new request. For example,
                        // s_code 0 then 1 ends in onSheetStatusSuccess(true, message, false).
                        if (1 == checkTime) {
                            try {
                                Thread.sleep(2000);
                                checkSheetStatus(activity, 2, orderId, pay_method, listener);
                            } catch (InterruptedException e1) {
                            }
                        } else if (nCode == -1) {
                            // On the second check, s_code -1 gives onSheetStatusSuccess(false,
                            // message, false), since checkTime is no longer 1.
                            listener.onSheetStatusSuccess(false, message, 1 == checkTime);
                        } else {//2次都失败了
                            // On the second check, s_code 0 gives onSheetStatusFailed(message,
                            // false).
                            listener.onSheetStatusFailed(message, 1 == checkTime);
                        }
                    }
                } else {
                    // An HTTP or server error is reported once, with canceled false, and is never
                    // retried.
                    if (null != listener) {
                        listener.onSheetStatusFailed(httpTask.response.getErrorMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Values passed as paytype; the VIP helpers pass 2.
     */
    public static final int kPayTypeNone = 0;
    public static final int kPayTypeOrder = 1;
    public static final int kPayTypeVip = 2; //会员订单

    /**
     * Values passed as pay_method; 5 and 8 select the WeChat and Alipay QR dialog branches.
     */
    public static final int kPayMethodWeiXinPay = 2;
    public static final int kPayMethodAliPay = 1;
    public static final int kPayMethodAliQrPay = 8;
    public static final int kPayMethodWeixinQrPay = 5;
}
