package com.alvevel.base.service.model;

import ci.l_2;

import ed.c_2;

public final class UserToken {

    /**
     * Starts as an empty string, so the getter returns that until a value is set.
     */
    @c_2("readcamp_token")
    private String readCampToken = "";

    public final String getReadCampToken() {
        return readCampToken;
    }

    public final void setReadCampToken(String value) {
        l_2.e(value, "<set-?>");
        readCampToken = value;
    }
}
