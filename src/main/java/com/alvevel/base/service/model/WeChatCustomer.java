package com.alvevel.base.service.model;

import ci.l_2;

import ed.c_2;

/**
 * 微信客服 模型类
 */
public final class WeChatCustomer {

    /**
     * The field is spelled cropID while its key is corp_id. The getter and setter follow the field
     * name, so keep both as written.
     */
    @c_2("corp_id")
    private String cropID = "";
    @c_2("customer_service_url")
    private String customerServiceUrl = "";

    public final String getCropID() {
        return cropID;
    }

    public final String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public final void setCropID(String value) {
        l_2.e(value, "<set-?>");
        cropID = value;
    }

    public final void setCustomerServiceUrl(String value) {
        l_2.e(value, "<set-?>");
        customerServiceUrl = value;
    }
}
