/*
 * Models a notification payload for Gson. It has a route and a title at the top level, plus alert
 * text reached through notify_info, then alert, then body or title. Each link in that chain may be
 * null, so reading the body needs a null check at getNotifyInfo and again at getAlert. The String
 * fields start as "" and reject null in their setters.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NotifyModel implements Serializable {
    /**
     * This field binds to the JSON key notify_info and stays null when that key is absent.
     */
    @SerializedName("notify_info")
    private NotifyInfo notifyInfo;

    private String route = "";

    private String title = "";

    public final NotifyInfo getNotifyInfo() {
        return this.notifyInfo;
    }

    public final String getRoute() {
        return this.route;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setNotifyInfo(final NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public final void setRoute(String route) {
        Intrinsics.checkNotNullParameter(route, "<set-?>");
        this.route = route;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    /**
     * Alert keeps its own title, separate from the top-level title; the two fields are never
     * synchronized.
     */
    public static final class Alert implements Serializable {
        private String body = "";

        private String title = "";

        public final String getBody() {
            return this.body;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setBody(String body) {
            Intrinsics.checkNotNullParameter(body, "<set-?>");
            this.body = body;
        }

        public final void setTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "<set-?>");
            this.title = title;
        }
    }

    public static final class NotifyInfo implements Serializable {
        /**
         * The alert field has no null check in its setter, and it stays null when the JSON omits
         * alert.
         */
        private Alert alert;

        public final Alert getAlert() {
            return this.alert;
        }

        public final void setAlert(final Alert alert) {
            this.alert = alert;
        }
    }
}
