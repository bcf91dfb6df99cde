/*
 * Holds one link read by Gson from the openlink key into openLink; it starts empty, and
 * setOpenLink rejects null.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class UrlScheme {
    @SerializedName("openlink")
    private String openLink = "";

    public final String getOpenLink() {
        return this.openLink;
    }

    public final void setOpenLink(String openLink) {
        Intrinsics.checkNotNullParameter(openLink, "<set-?>");
        this.openLink = openLink;
    }
}
