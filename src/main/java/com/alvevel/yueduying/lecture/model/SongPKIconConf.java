/*
 * Gson-mapped icon styling with the same four snake_case string keys as IconConf but without its
 * int mainIconSrc. All four strings stay null when their keys are absent, and none is parsed or
 * checked.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongPKIconConf implements Serializable {

    @SerializedName("bg_color")
    private String bgColor;

    @SerializedName("left_up_color")
    private String leftUpColor;

    @SerializedName("main_icon")
    private String mainIcon;

    @SerializedName("star_color")
    private String starColor;

    public final String getBgColor() {
        return this.bgColor;
    }

    public final String getLeftUpColor() {
        return this.leftUpColor;
    }

    public final String getMainIcon() {
        return this.mainIcon;
    }

    public final String getStarColor() {
        return this.starColor;
    }

    public final void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public final void setLeftUpColor(String leftUpColor) {
        this.leftUpColor = leftUpColor;
    }

    public final void setMainIcon(String mainIcon) {
        this.mainIcon = mainIcon;
    }

    public final void setStarColor(String starColor) {
        this.starColor = starColor;
    }

}
