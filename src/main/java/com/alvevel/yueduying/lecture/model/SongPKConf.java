/*
 * Gson-mapped config with the same router and content keys as Config. Its icon part is a
 * SongPKIconConf, and its interaction points come from points_conf instead of interaction_conf.
 * contentConf is a raw string that starts empty and whose setter rejects null; the other setters
 * accept null.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongPKConf implements Serializable {
    @SerializedName("content_conf")
    private String contentConf = "";

    @SerializedName("icon_conf")
    private SongPKIconConf iconConf;

    /**
     * Uses the same GuidInteraction type as Config.interactionConf, but it is bound from a
     * different JSON key.
     */
    @SerializedName("points_conf")
    private MainBookList.GuidInteraction pointConfig;

    @SerializedName("router_conf")
    private RouterConf routerConf;

    public final String getContentConf() {
        return this.contentConf;
    }

    public final SongPKIconConf getIconConf() {
        return this.iconConf;
    }

    public final MainBookList.GuidInteraction getPointConfig() {
        return this.pointConfig;
    }

    public final RouterConf getRouterConf() {
        return this.routerConf;
    }

    public final void setContentConf(String contentConf) {
        Intrinsics.checkNotNullParameter(contentConf, "<set-?>");
        this.contentConf = contentConf;
    }

    public final void setIconConf(SongPKIconConf songPKIconConf) {
        this.iconConf = songPKIconConf;
    }

    public final void setPointConfig(MainBookList.GuidInteraction guidInteraction) {
        this.pointConfig = guidInteraction;
    }

    public final void setRouterConf(RouterConf songPKRouterConf) {
        this.routerConf = songPKRouterConf;
    }
}
