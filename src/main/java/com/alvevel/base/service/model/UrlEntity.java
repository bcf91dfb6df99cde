/*
 * Pairs a uri with a url, both read by Gson from keys of the same names; each starts empty, and
 * its setter rejects null through Intrinsics.checkNotNullParameter.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

public final class UrlEntity {
    private String uri = "";
    private String url = "";

    public final String getUri() {
        return this.uri;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUri(String uri) {
        Intrinsics.checkNotNullParameter(uri, "<set-?>");
        this.uri = uri;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}
