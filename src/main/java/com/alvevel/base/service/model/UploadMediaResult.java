/*
 * Holds the reply to a media upload: the url and uri of the stored file, md5 and ori_md5 strings,
 * and a cover url and uri. No field carries @SerializedName, so Gson reads each one from a key
 * spelled like the field, ori_md5 included.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * coverUri and coverUrl start null and their setters store any value. The other four strings start
 * as "" and go through Intrinsics.e first.
 */
public final class UploadMediaResult {
    private String coverUri;
    private String coverUrl;
    private String md5 = "";
    private String ori_md5 = "";
    private String uri = "";
    private String url = "";

    /**
     * Callers must null-check this value and getCoverUrl's before using them.
     */
    public final String getCoverUri() {
        return this.coverUri;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final String getOri_md5() {
        return this.ori_md5;
    }

    public final String getUri() {
        return this.uri;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setMd5(String md5) {
        Intrinsics.checkNotNullParameter(md5, "<set-?>");
        this.md5 = md5;
    }

    public final void setOri_md5(String ori_md5) {
        Intrinsics.checkNotNullParameter(ori_md5, "<set-?>");
        this.ori_md5 = ori_md5;
    }

    public final void setUri(String uri) {
        Intrinsics.checkNotNullParameter(uri, "<set-?>");
        this.uri = uri;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    /**
     * Prints only url and uri, leaving out the cover fields and both md5 strings, as in
     * UploadMediaResult(url='u', uri='r').
     */
    public String toString() {
        String url = this.url;
        String uri = this.uri;
        return "UploadMediaResult(url='" + url + "', uri='" + uri + "')";
    }
}
