/*
 * Gson-mapped configuration of a lecture function item. It groups icon, interaction, router,
 * content and upload-task parts under snake_case JSON keys. InteractionPointController reads
 * interactionConf through it to reach the per-point configs of a break point.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.homework.model.UploadTask;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Config implements Serializable {

    @SerializedName("icon_conf")
    private IconConf iconConf;

    /**
     * Source of the PointConfig list; a null here makes InteractionPointController show no widget.
     */
    @SerializedName("interaction_conf")
    private MainBookList.GuidInteraction interactionConf;

    @SerializedName("router_conf")
    private RouterConf routerConf;

    /**
     * Held as a raw string rather than a ContentConf object and starts empty. Its setter rejects
     * null through Intrinsics, unlike the setters for the other four parts, which accept null.
     */
    @SerializedName("content_conf")
    private String contentConf = "";

    @SerializedName("homework_photo_conf")
    private UploadTask uploadTask;

    public final String getContentConf() {
        return this.contentConf;
    }

    public final IconConf getIconConf() {
        return this.iconConf;
    }

    public final MainBookList.GuidInteraction getInteractionConf() {
        return this.interactionConf;
    }

    public final RouterConf getRouterConf() {
        return this.routerConf;
    }

    public final UploadTask getUploadTask() {
        return this.uploadTask;
    }

    public final void setContentConf(String contentConf) {
        Intrinsics.checkNotNullParameter(contentConf, "<set-?>");
        this.contentConf = contentConf;
    }

    public final void setIconConf(IconConf iconConf) {
        this.iconConf = iconConf;
    }

    public final void setInteractionConf(MainBookList.GuidInteraction guidInteraction) {
        this.interactionConf = guidInteraction;
    }

    public final void setRouterConf(RouterConf routerConf) {
        this.routerConf = routerConf;
    }

    public final void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

}
