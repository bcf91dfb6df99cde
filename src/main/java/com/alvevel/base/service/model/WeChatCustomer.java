/*
 * Holds customer service data decoded by Gson: a corp ID and a customer service URL. Both are
 * empty by default, and their setters reject null.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * 微信客服 模型类
 */
public final class WeChatCustomer {

    /**
     * The key is corp_id, while the field and its accessors are spelled cropID.
     */
    @SerializedName("corp_id")
    private String cropID = "";
    @SerializedName("customer_service_url")
    private String customerServiceUrl = "";

    public final String getCropID() {
        return cropID;
    }

    public final String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public final void setCropID(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        cropID = value;
    }

    public final void setCustomerServiceUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        customerServiceUrl = value;
    }
}
