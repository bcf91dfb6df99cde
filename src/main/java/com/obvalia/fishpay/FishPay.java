/*
 * Runs a payment in two phases and reports each step back on the main thread. pay() asks the
 * server for an order through the given PayRequest. On success it either hands the order back at
 * once for scan payments, or lets the request pay on a worker thread and then confirms the order
 * with OrderHelper.checkOrder. The one shared instance keeps only the latest PayRequest in
 * payRequest, which cancel(), the WeChat entry points and the worker thread all read.
 */
package com.obvalia.fishpay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.OrderHelper;
import com.obvalia.fishpay.pays.OrderResultCallback;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;
import com.obvalia.fishpay.pays.wxpay.WXPayRequest;

public class FishPay {

    /**
     * Eager singleton, so every caller shares one payRequest and only one payment is tracked at a
     * time.
     */
    private static final FishPay ourInstance = new FishPay();
    /**
     * Set by pay() and cleared when a flow ends or is cancelled; the worker thread reads a null
     * value here as cancellation.
     */
    private PayRequest payRequest;

    private FishPay() {

    }

    public static FishPay instance() {
        return ourInstance;
    }

    /**
     * Each onXInMain helper posts to a Handler on the main Looper, so the caller's callback runs
     * on the UI thread whichever network or worker thread finished; a null callback makes the
     * helper do nothing.
     */
    private void onFailedInMain(final PayResultCallback payResultCallback, final int code, final String msg) {
        if (payResultCallback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                payResultCallback.onFailed(code, msg);
            }
        });
    }

    private void onGetOrderSuccessInMain(final PayResultCallback payResultCallback) {
        if (payResultCallback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                payResultCallback.onGetOrderSucceed();
            }
        });
    }

    private void onSucceedInMain(final PayResultCallback payResultCallback, final PayResult payResult) {
        if (payResultCallback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                payResultCallback.onSucceed(payResult);
            }
        });
    }

    /**
     * Aborts the pending order request and forgets it; with nothing pending it does nothing.
     */
    public void cancel() {
        if (this.payRequest != null) {
            this.payRequest.cancel();
            this.payRequest = null;
        }
    }

    public void handleWXIntent(Intent intent) {
        // WeChat results arrive outside this flow, so they are forwarded only while the current
        // request is a WXPayRequest and are dropped once it has been cleared or replaced.
        if (this.payRequest instanceof WXPayRequest) {
            ((WXPayRequest) this.payRequest).handleIntent(intent);
        }
    }

    public void handleWXResp(BaseResp resp) {
        if (this.payRequest instanceof WXPayRequest) {
            ((WXPayRequest) this.payRequest).handleBaseResp(resp);
        }
    }

    public void pay(final PayRequest request, final PayResultCallback payResultCallback) {
        // A new payment cancels any previous one first, so only one request is ever tracked.
        this.cancel();
        // request() starts the order call and returns the request itself, which is stored so
        // cancel() and the WeChat handlers can reach it.
        this.payRequest = request.request(new OrderResultCallback() {
            @Override
            public void onSucceed(final PayOrderOutput orderOutput) {
                // onGetOrderSucceed fires for every created order, before the final success or
                // failure.
                onGetOrderSuccessInMain(payResultCallback);

                final PayOrderInput orderInput = request.body();
                // Scan payments (pay_method 5 or 8) need no client-side payment step, so the order
                // data is the result and the flow ends here.
                if (orderInput.pay_method == PayConstants.WE_CHAT_SCAN_PAY || orderInput.pay_method == PayConstants.ALI_SCAN_PAY) {
                    onSucceedInMain(payResultCallback, new PayResult(orderOutput.order_id, orderOutput.para_str, orderOutput.order_id_str));
                    payRequest = null;
                    return;
                }

                Runnable paymentTask = new Runnable() {

                    @Override
                    public void run() {

                        // Catches a cancel() that ran between order creation and this thread
                        // starting.
                        if (payRequest == null) {
                            onFailedInMain(payResultCallback, PayError.CANCEL, "Pay request canceled.");
                            return;
                        }

                        IPay iPay = request.pay(orderOutput);
                        if (iPay.checkSucceed()) {
                            // A successful client-side payment is still confirmed with the server
                            // before success is reported.
                            OrderHelper.checkOrder(orderInput.pay_method, orderOutput.order_id, new PayResultCallback() {

                                @Override
                                public void onFailed(int errCode, String msg) {
                                    onFailedInMain(payResultCallback, errCode, msg);
                                }

                                @Override
                                public void onGetOrderSucceed() {

                                }

                                @Override
                                public void onSucceed(PayResult payResult) {
                                    // checkOrder passes null here, so the result is rebuilt from
                                    // the order output instead of using payResult.
                                    onSucceedInMain(payResultCallback, new PayResult(orderOutput.order_id, orderOutput.para_str, orderOutput.order_id_str));
                                }
                            });
                        } else {
                            onFailedInMain(payResultCallback, iPay.getErrorCode(), iPay.getErrorMessage());
                        }

                        // Cleared on both outcomes unless a newer payment replaced it, though the
                        // order check may still be pending.
                        if (payRequest == request) {
                            payRequest = null;
                        }
                    }
                };

                // request.pay and checkSucceed are called synchronously and read right away, so
                // they run on a new thread rather than the order callback's thread.
                new Thread(paymentTask).start();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                onFailedInMain(payResultCallback, errCode, msg);
                // No order exists, so nothing remains to cancel or forward.
                payRequest = null;
            }
        });
    }
}
