package com.obvalia.fishpay.pays.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.alvevel.base.pay.model.PayResult;
import com.obvalia.fishpay.PayError;
import com.obvalia.fishpay.pays.IPay;
import com.obvalia.fishpay.pays.PayOrderInput;
import com.obvalia.fishpay.pays.PayOrderOutput;
import com.obvalia.fishpay.pays.PayRequest;

/** An Alipay app payment: the order's para_str goes to PayTask; "9000" is paid. */
public class AliPayRequest extends PayRequest {
    private final Activity activity;
    private final PayOrderInput input;

    private AliPayRequest(Activity activity, PayOrderInput input) {
        this.activity = activity;
        this.input = input;
    }

    public static AliPayRequest newRequest(Activity activity, PayOrderInput input) {
        return new AliPayRequest(activity, input);
    }

    @Override
    public IPay pay(final PayOrderOutput outPutOrder) {
        IPay iPay = new IPay() {
            private String status;

            @Override
            public void pay() {
                status = new PayResult(new PayTask(activity).pay(outPutOrder.para_str, true)).getResultStatus();
            }

            @Override
            public int getErrorCode() {
                try {
                    return checkSucceed() ? PayError.NO_ERROR : Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    return PayError.ALI_UNKNOWN;
                }
            }

            @Override
            public String getErrorMessage() {
                return "Alipay: " + status;
            }

            @Override
            public boolean checkSucceed() {
                return "9000".equals(status);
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
