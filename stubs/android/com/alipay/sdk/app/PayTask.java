// Stand-in for com.alipay.sdk.app.PayTask (the Alipay SDK is not served by the registry): a plain
// billing stand-in. Every payment answers unpaid (resultStatus 6001, the user left the cashier);
// only a test's own call to setPaidForTest makes the next payments answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paidForTest
                ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
