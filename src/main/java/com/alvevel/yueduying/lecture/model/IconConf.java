/*
 * Gson-mapped icon styling: background, upper-left and star colors and a main icon, as strings
 * under snake_case keys, plus an int mainIconSrc. No value is parsed or checked here.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IconConf implements Serializable {

    @SerializedName("bg_color")
    private String bgColor;

    @SerializedName("left_up_color")
    private String leftUpColor;

    @SerializedName("main_icon")
    private String mainIcon;

    private int mainIconSrc;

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

    public final int getMainIconSrc() {
        return this.mainIconSrc;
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

    public final void setMainIconSrc(int mainIconSrc) {
        this.mainIconSrc = mainIconSrc;
    }

    public final void setStarColor(String starColor) {
        this.starColor = starColor;
    }

}
