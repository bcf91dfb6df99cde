package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Both strings start empty, and their setters run the same Intrinsics.e call as the other models.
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
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.action = action;
    }

    public final void setRouter(String router) {
        Intrinsics.checkNotNullParameter(router, "<set-?>");
        this.router = router;
    }
}
