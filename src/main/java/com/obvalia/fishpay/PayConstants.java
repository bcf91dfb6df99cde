/*
 * Numeric pay_method codes; FishPay treats the two scan codes specially.
 */
package com.obvalia.fishpay;

public interface PayConstants {

    int PAY_METHOD_ALI_PAY = 1;
    int PAY_METHOD_WECHAT_PAY = 2;

    int ALI_SCAN_PAY = 8;
    int WE_CHAT_SCAN_PAY = 5;
}
