/*
 * Gson model of a certificate check for one user and course, mapping course_id, user_id, has_cert
 * and cert_valid into private fields with getters and setters. Missing keys leave Java defaults:
 * zero ids and false flags.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

public final class CanCreateCert {

    @SerializedName("course_id")
    private int courseID;

    @SerializedName("user_id")
    private long userID;

    @SerializedName("has_cert")
    private boolean hasCert;

    @SerializedName("cert_valid")
    private boolean certValid;

    public boolean getHasCert() {
        return hasCert;
    }

    public long getUserID() {
        return userID;
    }

    public int getCourseID() {
        return courseID;
    }

    public boolean getCertValid() {
        return certValid;
    }

    public void setHasCert(boolean hasCert) {
        this.hasCert = hasCert;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public void setCertValid(boolean certValid) {
        this.certValid = certValid;
    }
}
