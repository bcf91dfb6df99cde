/*
 * Builds the WeChat SDK PayReq from a JSON string. parse copies the appid, partnerid, prepayid,
 * packagvalue, noncestr, timestamp and sign keys into this object and into a new PayReq, which
 * getReq returns.
 */
package com.alvevel.base.pay.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayReq {
    private String appId;
    private String parentID;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    private PayReq req;

    public PayReq getReq() {
        return req;
    }

    public WXPayReq parse(String str) {
        try {
            // Only this constructor can throw JSONException here. On malformed input the exception
            // is dropped before any field changes, so getReq stays null unless an earlier parse
            // succeeded.
            JSONObject json = new JSONObject(str);
            this.appId = json.optString("appid");
            this.parentID = json.optString("partnerid");
            this.prepayId = json.optString("prepayid");
            this.packageValue = json.optString("packagvalue");
            this.nonceStr = json.optString("noncestr");
            this.timeStamp = json.optString("timestamp");
            this.sign = json.optString("sign");
            this.req = new PayReq();
            this.req.appId = this.appId;
            this.req.partnerId = this.parentID;
            this.req.prepayId = this.prepayId;
            this.req.packageValue = this.packageValue;
            this.req.nonceStr = this.nonceStr;
            this.req.timeStamp = this.timeStamp;
            this.req.sign = this.sign;
        } catch (JSONException e) {
        }
        return this;
    }

}
