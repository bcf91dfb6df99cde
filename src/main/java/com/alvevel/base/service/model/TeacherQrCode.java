package com.alvevel.base.service.model;

import ci.l_2;

import ed.c_2;

/**
 * All four strings start as "".
 */
public final class TeacherQrCode {


    @c_2("qrcode_url")
    private String qrcodeUrl = "";
    @c_2("wechat_nickname")
    private String wechatNickName = "";
    @c_2("student_fuzzy_phone")
    private String studentPhone = "";

    @c_2("vx_link")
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
        l_2.e(qrcodeUrl, "<set-?>");
        this.qrcodeUrl = qrcodeUrl;
    }

    public final void setStudentPhone(String studentPhone) {
        l_2.e(studentPhone, "<set-?>");
        this.studentPhone = studentPhone;
    }

    public final void setVxLink(String vxLink) {
        l_2.e(vxLink, "<set-?>");
        this.vxLink = vxLink;
    }

    public final void setWechatNickName(String wechatNickName) {
        l_2.e(wechatNickName, "<set-?>");
        this.wechatNickName = wechatNickName;
    }

    /**
     * vxLink is left out of the string. With every field unset the result is
     * "TeacherQrCode(qrcodeUrl='', wechatNickName='', studentPhone='')".
     */
    public String toString() {
        String qrcodeUrl = this.qrcodeUrl;
        String wechatNickName = this.wechatNickName;
        String studentPhone = this.studentPhone;
        return "TeacherQrCode(qrcodeUrl='" + qrcodeUrl + "', wechatNickName='" + wechatNickName + "', studentPhone='" + studentPhone + "')";
    }
}
