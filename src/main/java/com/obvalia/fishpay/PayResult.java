package com.obvalia.fishpay;

/**
 * Built by FishPay from the order response, so paraStr and orderIdStr are empty, not null, and
 * orderId is 0 when the server omitted them.
 */
public class PayResult {

    private String orderIdStr;
    private String paraStr;
    private long orderId;

    /**
     * @param orderId the id of the order
     * @param paraStr the parameter string returned with the order
     * @param orderIdStr the order id as a string
     */
    public PayResult(long orderId, String paraStr, String orderIdStr) {
        this.orderId = orderId;
        this.paraStr = paraStr;
        this.orderIdStr = orderIdStr;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public String getParaStr() {
        return paraStr;
    }
}
