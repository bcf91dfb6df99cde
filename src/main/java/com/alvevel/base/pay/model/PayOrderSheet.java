/*
 * Holds the order returned when a payment is set up: the para_str request string, a numeric order
 * id and a string order id, filled by parse from a JSON object. Static helpers keep the last order
 * id in the app preferences under last_pay_order_id.
 */
package com.alvevel.base.pay.model;

import android.content.SharedPreferences;

import app.util3.Logger;

import org.json.JSONObject;

import app.base.AppHelper;

/**
 * 支付订单的凭证
 */
public class PayOrderSheet {
    private String mRequestString;
    private long mOrderId;
    private String orderIdStr;

    public String getRequestString() {
        return mRequestString;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    public long getOrderId() {
        Logger.debug("order_id = " + mOrderId);
        return mOrderId;
    }

    public PayOrderSheet parse(JSONObject json) {
        // optString gives an empty string and optLong gives 0 for missing keys, so absent fields
        // never throw. parse returns this for chaining.
        mRequestString = json.optString("para_str");
        mOrderId = json.optLong("order_id");
        orderIdStr = json.optString("order_id_str");
        return this;
    }

    public void setmRequestString(String mRequestString) {
        this.mRequestString = mRequestString;
    }

    public void setmOrderId(long mOrderId) {
        this.mOrderId = mOrderId;
    }

    public static long getLastOrderId() {
        SharedPreferences preferences = AppHelper.getPreferences();
        // Returns 0 when no id has been saved; saveLastOrderId writes with apply, which does not
        // wait for the disk write.
        long orderId = preferences.getLong("last_pay_order_id", 0);
        return orderId;
    }

    public static void saveLastOrderId(long orderId) {
        AppHelper.getPreferences().edit().putLong("last_pay_order_id", orderId).apply();
    }
}
