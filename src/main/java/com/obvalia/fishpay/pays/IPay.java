/*
 * Result of a client-side payment attempt, read by FishPay after PayRequest.pay returns.
 */
package com.obvalia.fishpay.pays;

public interface IPay {

    void pay();

    int getErrorCode();

    String getErrorMessage();

    boolean checkSucceed();
}
