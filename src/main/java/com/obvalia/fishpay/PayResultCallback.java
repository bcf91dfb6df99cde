package com.obvalia.fishpay;

/**
 * Calls made through FishPay arrive on the main thread.
 */
public interface PayResultCallback {

    void onSucceed(PayResult payResult);

    /**
     * @param errCode the error code
     * @param msg the message of the fail
     */
    void onFailed(int errCode, String msg);

    /**
     * Fires once the order is created, before any payment step.
     */
    void onGetOrderSucceed();
}
