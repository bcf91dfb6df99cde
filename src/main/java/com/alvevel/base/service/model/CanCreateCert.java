package com.alvevel.base.service.model;

import json.ConfigKey;

/**
 * Certificate state for one user and course. hasCert and certValid are separate flags, and each is
 * false until set.
 */
public final class CanCreateCert {

    @ConfigKey("course_id")
    private int courseID;

    @ConfigKey("user_id")
    private long userID;

    @ConfigKey("has_cert")
    private boolean hasCert;

    @ConfigKey("cert_valid")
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
