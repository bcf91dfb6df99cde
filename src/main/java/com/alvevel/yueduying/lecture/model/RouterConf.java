package com.alvevel.yueduying.lecture.model;

import ci.l_2;

import java.io.Serializable;

/**
 * Both strings start empty, and their setters run the same l_2.e call as the other models.
 */
public final class RouterConf implements Serializable {
    private String router = "";
    private String action = "";

    public final String getAction() {
        return this.action;
    }

    public final String getRouter() {
        return this.router;
    }

    public final void setAction(String action) {
        l_2.e(action, "<set-?>");
        this.action = action;
    }

    public final void setRouter(String router) {
        l_2.e(router, "<set-?>");
        this.router = router;
    }
}
