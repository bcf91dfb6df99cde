package com.alvevel.yueduying.lecture.model;

import ci.l_2;

import ed.c_2;

import java.io.Serializable;

/**
 * The same shape as Config, but using SongPK icon and router types, holding points under
 * pointConfig, and with no upload task.
 */
public final class SongPKConf implements Serializable {
    @c_2("content_conf")
    private String contentConf = "";

    @c_2("icon_conf")
    private SongPKIconConf iconConf;

    @c_2("points_conf")
    private MainBookList.GuidInteraction pointConfig;

    @c_2("router_conf")
    private SongPKRouterConf routerConf;

    public final String getContentConf() {
        return this.contentConf;
    }

    public final SongPKIconConf getIconConf() {
        return this.iconConf;
    }

    public final MainBookList.GuidInteraction getPointConfig() {
        return this.pointConfig;
    }

    public final SongPKRouterConf getRouterConf() {
        return this.routerConf;
    }

    public final void setContentConf(String contentConf) {
        l_2.e(contentConf, "<set-?>");
        this.contentConf = contentConf;
    }

    public final void setIconConf(SongPKIconConf songPKIconConf) {
        this.iconConf = songPKIconConf;
    }

    public final void setPointConfig(MainBookList.GuidInteraction guidInteraction) {
        this.pointConfig = guidInteraction;
    }

    public final void setRouterConf(SongPKRouterConf songPKRouterConf) {
        this.routerConf = songPKRouterConf;
    }
}
