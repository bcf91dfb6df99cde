package com.obvalia.fishpay.pays;

import app.http.SimpleRequest;

import org.json.JSONObject;

/**
 * One payment: subclasses supply the order body and the client payment step.
 */
public abstract class PayRequest {

    private SimpleRequest request;

    /**
     * use this method to cancel network request
     */
    public void cancel() {
        // Throws NullPointerException if called before request(), since request is set only there.
        request.cancel();
    }

    /**
     * Returns this cast to the caller's type, so a wrong target type fails at the call site. A
     * throwing body() sends a null body.
     */
    @SuppressWarnings("unchecked")
    public <T> T request(OrderResultCallback callback) {
        JSONObject jo = null;
        try {
            jo = body().payOrderJson();
        } catch (Exception ignore) {

        }

        // Kept so cancel() can stop the order request.
        request = OrderHelper.order(jo, callback);
        request.execute();
        return (T)this;
    }


    /**
     * override this method to pay with your outPutOrder.
     * @param outPutOrder the params of the order
     * @return the implementation of IPay
     */
    public abstract IPay pay(PayOrderOutput outPutOrder);


    /**
     * override this method to tell how to build the request
     * @return the body of the request
     */
    public abstract PayOrderInput body();
}
