package com.alvevel.base.service.model;

import ci.l_2;

import ed.c_2;

/**
 * openLink starts as "", so getOpenLink returns "" before any set.
 */
public final class UrlScheme {
    @c_2("openlink")
    private String openLink = "";

    public final String getOpenLink() {
        return this.openLink;
    }

    public final void setOpenLink(String openLink) {
        l_2.e(openLink, "<set-?>");
        this.openLink = openLink;
    }
}
