/*
 * Parses the order-creation response into public fields. Missing keys become empty strings, and
 * order_id becomes 0, instead of null. FishPay can then build a PayResult without null checks, but
 * a zero order_id may mean the key was absent.
 */
package com.obvalia.fishpay.pays;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class PayOrderOutput {

    public String para_str;
    public String direct_pay_para_str;
    public String mweb_url;
    public String prepay_id;
    public String code_url;
    public String paratring;
    public String appid;
    public String order_id_str;

    public long order_id;

    public PayOrderOutput(JSONObject jo) {
        para_str = jo.optString("para_str", "");
        direct_pay_para_str = jo.optString("direct_pay_para_str", "");
        order_id = jo.optLong("order_id", 0);
        mweb_url = jo.optString("mweb_url", "");
        prepay_id = jo.optString("prepay_id", "");
        code_url = jo.optString("code_url", "");
        paratring = jo.optString("paratring", "");
        appid = jo.optString("appid", "");
        order_id_str = jo.optString("order_id_str", "");
    }
}
