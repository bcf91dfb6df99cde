package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 首页图片结构
 */
public class FrontPicture implements Serializable {

    /**
     * Both strings default to empty rather than null, so the getters return null only after an
     * explicit set of null.
     */
    private String url = "";

    private String uri = "";

    @NonNull
    @Override
    public String toString() {
        // Only url is printed; uri is left out.
        return "FrontPicture(url='" + url + "')";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
