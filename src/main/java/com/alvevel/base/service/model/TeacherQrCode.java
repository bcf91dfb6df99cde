/*
 * Holds a teacher's contact details as Gson parses them from JSON: a QR code image url, a
 * nickname, a student phone and a link, each read from a snake_case key. All four start empty, and
 * their setters reject null through Intrinsics.checkNotNullParameter.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TeacherQrCode {


    @SerializedName("qrcode_url")
    private String qrcodeUrl = "";
    @SerializedName("wechat_nickname")
    private String wechatNickName = "";
    /**
     * Read from the student_fuzzy_phone key; the field, getter and setter all use the name
     * studentPhone.
     */
    @SerializedName("student_fuzzy_phone")
    private String studentPhone = "";

    @SerializedName("vx_link")
    private String vxLink = "";

    public final String getQrcodeUrl() {
        return this.qrcodeUrl;
    }

    public final String getStudentPhone() {
        return this.studentPhone;
    }

    public final String getVxLink() {
        return this.vxLink;
    }

    public final String getWechatNickName() {
        return this.wechatNickName;
    }

    public final void setQrcodeUrl(String qrcodeUrl) {
        Intrinsics.checkNotNullParameter(qrcodeUrl, "<set-?>");
        this.qrcodeUrl = qrcodeUrl;
    }

    public final void setStudentPhone(String studentPhone) {
        Intrinsics.checkNotNullParameter(studentPhone, "<set-?>");
        this.studentPhone = studentPhone;
    }

    public final void setVxLink(String vxLink) {
        Intrinsics.checkNotNullParameter(vxLink, "<set-?>");
        this.vxLink = vxLink;
    }

    public final void setWechatNickName(String wechatNickName) {
        Intrinsics.checkNotNullParameter(wechatNickName, "<set-?>");
        this.wechatNickName = wechatNickName;
    }

    /**
     * Leaves vxLink out, so two objects that differ only in vxLink print alike; for example
     * TeacherQrCode(qrcodeUrl='q', wechatNickName='n', studentPhone='p').
     */
    public String toString() {
        String qrcodeUrl = this.qrcodeUrl;
        String wechatNickName = this.wechatNickName;
        String studentPhone = this.studentPhone;
        return "TeacherQrCode(qrcodeUrl='" + qrcodeUrl + "', wechatNickName='" + wechatNickName + "', studentPhone='" + studentPhone + "')";
    }
}
