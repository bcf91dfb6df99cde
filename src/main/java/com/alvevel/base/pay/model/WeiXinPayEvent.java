package com.alvevel.base.pay.model;

/** The OfflineEvent type that carries WeChat's pay answer (a BaseResp) to PayHelper. */
public enum WeiXinPayEvent {
    kWeiXinPayReturn
}
