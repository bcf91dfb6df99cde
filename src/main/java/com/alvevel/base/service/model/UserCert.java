/*
 * Holds one user certificate as decoded from JSON by Gson. Each annotated field is filled from the
 * snake_case key in its @SerializedName, while name, id and level use their field names as keys.
 * The class has a no-argument constructor, so Gson runs the field initializers, and the string
 * fields stay empty rather than null when their key is missing. Getters and setters only read and
 * write the fields. The String setters reject null through Kotlin's parameter check, which throws
 * before the field changes.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * 用户证书 模型类
 */
public final class UserCert {

    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("activity_id")
    private long activityId;
    @SerializedName("course_id")
    private int courseID;
    @SerializedName("user_id")
    private long userID;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("cert_number")
    private int certNumber;
    /**
     * Nested object from cert_image. It is null when the key is absent, so callers must check it
     * before reading the URL.
     */
    @SerializedName("cert_image")
    private CertImage certImage;
    @SerializedName("cert_name")
    private String certName = "";
    @SerializedName("course_name")
    private String courseName = "";
    @SerializedName("cert_type")
    private String certType = "";
    /**
     * No annotation here, so the JSON key is the field name itself; the same holds for id and
     * level.
     */
    private String name = "";
    private int id;
    private int level;

    public final long getUpdatedAt() {
        return updatedAt;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final int getId() {
        return id;
    }

    public final int getCourseID() {
        return courseID;
    }

    public final String getCertName() {
        return certName;
    }

    public final long getActivityId() {
        return activityId;
    }

    public final int getCertNumber() {
        return certNumber;
    }

    public final String getName() {
        return name;
    }

    public final String getCertType() {
        return certType;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final CertImage getCertImage() {
        return certImage;
    }

    public final int getLevel() {
        return level;
    }

    public final long getUserID() {
        return userID;
    }

    public final void setActivityId(long value) {
        activityId = value;
    }

    public final void setCourseID(int value) {
        courseID = value;
    }

    public final void setCreatedAt(long value) {
        createdAt = value;
    }

    public final void setUpdatedAt(long value) {
        updatedAt = value;
    }

    public final void setId(int value) {
        id = value;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final void setCertImage(CertImage value) {
        certImage = value;
    }

    public final void setUserID(long value) {
        userID = value;
    }

    public final void setCertType(String value) {
        // Throws on a null argument before assigning, so a setter call can never leave this field
        // null. Every other String setter in this file does the same.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        certType = value;
    }

    public final void setCertName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        certName = value;
    }

    public final void setCertNumber(int value) {
        certNumber = value;
    }

    public final void setCourseName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        courseName = value;
    }

    public final void setName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        name = value;
    }

    /**
     * Wraps the certificate image URL. Its url starts empty and its setter rejects null in the
     * same way.
     */
    public static final class CertImage {
        private String url = "";

        public final String getUrl() {
            return url;
        }

        public final void setUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            url = value;
        }
    }
}
