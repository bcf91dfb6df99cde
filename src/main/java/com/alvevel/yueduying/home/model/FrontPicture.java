/*
 * Picture reference holding a url and a uri, both starting as empty strings so a freshly built
 * object has no null fields; toString prints only the url.
 */
package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 首页图片结构
 */
@Getter
@Setter
public class FrontPicture implements Serializable {

    private String url = "";

    private String uri = "";

    @NonNull
    @Override
    public String toString() {
        return "FrontPicture(url='" + url + "')";
    }
}
