/*
 * Integer error codes passed to PayResultCallback.onFailed. Local codes sit beside groups prefixed
 * ALI_ and WX_; FishPay reports CANCEL when a pending request was cancelled.
 */
package com.obvalia.fishpay;

public interface PayError {

    int NO_ERROR = 0;
    int FAILED = 2;
    int PARSE_ERROR = 3;
    int CANCEL = -100;
    int ORDER_CHECK_FAILED = 20;

    int ALI_ORDER_FAILED = 4000;
    int ALI_DUPLICATE_REQUEST = 5000;
    int ALI_CANCEL = 6001;
    int ALI_UNKNOWN = 6004;
    int ALI_PAYING = 8000;
    int ALI_NET_ERROR = 6002;


    int WX_REGISTERAPP_FAILED = 11;
    int WX_SENDREQ_FAILED = 12;

    int WX_ERR_AUTH_DENIED = -4;
    int WX_ERR_COMM = -1;
    int WX_ERR_USER_CANCEL = -2;
    int WX_ERR_SENT_FAILED = -3;
    int WX_ERR_UNSUPPORT = -5;
    int WX_ERR_BAN = -6;

}
