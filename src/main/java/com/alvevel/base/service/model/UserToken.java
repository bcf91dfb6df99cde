/*
 * Carries a single token string that Gson decodes from the readcamp_token key. It starts empty,
 * and its setter rejects null.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class UserToken {

    @SerializedName("readcamp_token")
    private String readCampToken = "";

    public final String getReadCampToken() {
        return readCampToken;
    }

    public final void setReadCampToken(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        readCampToken = value;
    }
}
