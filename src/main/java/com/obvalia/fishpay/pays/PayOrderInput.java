/*
 * Holds the fields of an order-creation request and turns them into the JSON body sent by
 * OrderHelper.order. Every numeric field starts at -1 and every string at null. payOrderJson()
 * copies a field only when it differs from that default, so unset fields are left out of the body
 * rather than sent as placeholders.
 */
package com.obvalia.fishpay.pays;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class PayOrderInput {

    /**
     * -1 marks a numeric field as unset, so a real value of -1 can never be sent.
     */
    public long uid = -1;
    public long buyuid = -1;
    public long payee = -1;

    public int amount = -1;
    public int channel = -1;
    public int paytype = -1;
    public int pay_method = -1;

    public int cate = -1;
    public int paysrc = -1;
    public long h_src = -1;
    public int service_type = -1;

    public String saleorder_id;
    public String appsrc;

    public String paycontext;
    public String paycontextid;

    public String ip;
    public String h_lc;
    public String thirdad_source;

    public String productname;
    public String paychanneltype;
    public String mhtorderdetail;
    public String mhtgoodstag;

    public String subject;
    public String openid;
    public String extra_param;
    public String show_url;

    public String hb_fq_num;

    /**
     * The three set helpers share one rule: skip the default (-1 or null), otherwise put the value
     * under the given key.
     */
    private void setInt(JSONObject jo, String key, int value) throws JSONException {
        if (value != -1) {
            jo.put(key, value);
        }
    }

    private void setLong(JSONObject jo, String key, long value) throws JSONException {
        if (value != -1) {
            jo.put(key, value);
        }
    }

    private void setString(JSONObject jo, String key, String value) throws JSONException {
        if (value != null) {
            jo.put(key, value);
        }
    }

    /**
     * Example: with only amount = 100 and pay_method = 2 set, the result is
     * {"amount":100,"pay_method":2}.
     */
    public JSONObject payOrderJson() {
        try {
            JSONObject jo = new JSONObject();
            setInt(jo, "amount", amount);
            setInt(jo, "channel", channel);
            setInt(jo, "paytype", paytype);
            setInt(jo, "pay_method", pay_method);

            setInt(jo, "cate", cate);
            setInt(jo, "paysrc", paysrc);
            setInt(jo, "service_type", service_type);

            setLong(jo, "uid", uid);
            setLong(jo, "buyuid", buyuid);
            setLong(jo, "payee", payee);
            setLong(jo, "h_src", h_src);

            setString(jo, "saleorder_id", saleorder_id);
            setString(jo, "appsrc", appsrc);

            setString(jo, "paycontext", paycontext);
            setString(jo, "paycontextid", paycontextid);

            setString(jo, "ip", ip);
            setString(jo, "h_lc", h_lc);
            setString(jo, "thirdad_source", thirdad_source);
            setString(jo, "productname", productname);
            setString(jo, "paychanneltype", paychanneltype);
            setString(jo, "mhtorderdetail", mhtorderdetail);
            setString(jo, "mhtgoodstag", mhtgoodstag);
            setString(jo, "subject", subject);
            setString(jo, "openid", openid);
            setString(jo, "extra_param", extra_param);
            setString(jo, "show_url", show_url);

            setString(jo, "hb_fq_num", hb_fq_num);
            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
