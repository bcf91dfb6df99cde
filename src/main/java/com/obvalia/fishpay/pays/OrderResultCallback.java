/*
 * Receives the outcome of the order-creation request made by OrderHelper.order.
 */
package com.obvalia.fishpay.pays;

public interface OrderResultCallback {

    void onSucceed(PayOrderOutput orderOutput);

    void onFailed(int errCode, String msg);
}
