/*
 * Holds the result of looking up a scanned book, which Gson fills from JSON. The outer object has
 * a created_at time, two flags and a nested Book read from the verfication_book key. Book keeps
 * the barcode, course name, delivery batch, lecture range, name and remark as strings mapped from
 * snake_case keys, plus ids and two times as ints. String fields start empty and their setters
 * reject null through Intrinsics.checkNotNullParameter, while Gson writes the fields directly
 * without calling the setters.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ScanBookList {
    /**
     * Held as an int, unlike the long times in ReadingShowList, so it is 0 when the key is missing
     * and the JSON number has to fit in 32 bits to parse.
     */
    @SerializedName("created_at")
    private int createTime;
    private boolean owned;
    private boolean tobeAdd;

    /**
     * Null when the key is absent from the JSON, so callers of getVerficationBook must handle
     * null.
     */
    @SerializedName("verfication_book")
    private Book verficationBook;

    /**
     * Does not implement Serializable, and neither does the outer class, so neither can go through
     * Java serialization as they stand.
     */
    public static final class Book {
        @SerializedName("bar_code")
        private String barCode = "";

        @SerializedName("course_id")
        private int courseID;

        @SerializedName("course_name")
        private String courseName = "";
        /**
         * createdAt and updatedAt are ints that stay 0 when their keys are missing, like the outer
         * createTime.
         */
        @SerializedName("created_at")
        private int createdAt;

        @SerializedName("delivery_batch")
        private String deliveryBatch = "";
        private int id;

        @SerializedName("lecture_range")
        private String lectureRange = "";
        private String name = "";

        @SerializedName("remark_info")
        private String remarkInfo = "";

        @SerializedName("updated_at")
        private int updatedAt;

        public final String getBarCode() {
            return this.barCode;
        }

        public final int getCourseID() {
            return this.courseID;
        }

        public final String getCourseName() {
            return this.courseName;
        }

        public final int getCreatedAt() {
            return this.createdAt;
        }

        public final String getDeliveryBatch() {
            return this.deliveryBatch;
        }

        public final int getId() {
            return this.id;
        }

        public final String getLectureRange() {
            return this.lectureRange;
        }

        public final String getName() {
            return this.name;
        }

        public final String getRemarkInfo() {
            return this.remarkInfo;
        }

        public final int getUpdatedAt() {
            return this.updatedAt;
        }

        public final void setBarCode(String barCode) {
            Intrinsics.checkNotNullParameter(barCode, "<set-?>");
            this.barCode = barCode;
        }

        public final void setCourseID(int courseID) {
            this.courseID = courseID;
        }

        public final void setCourseName(String courseName) {
            Intrinsics.checkNotNullParameter(courseName, "<set-?>");
            this.courseName = courseName;
        }

        public final void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public final void setDeliveryBatch(String deliveryBatch) {
            Intrinsics.checkNotNullParameter(deliveryBatch, "<set-?>");
            this.deliveryBatch = deliveryBatch;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setLectureRange(String lectureRange) {
            Intrinsics.checkNotNullParameter(lectureRange, "<set-?>");
            this.lectureRange = lectureRange;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        public final void setRemarkInfo(String remarkInfo) {
            Intrinsics.checkNotNullParameter(remarkInfo, "<set-?>");
            this.remarkInfo = remarkInfo;
        }

        public final void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    public final int getCreateTime() {
        return this.createTime;
    }

    public final boolean getOwned() {
        return this.owned;
    }

    public final boolean getTobeAdd() {
        return this.tobeAdd;
    }


    public final Book getVerficationBook() {
        return this.verficationBook;
    }

    public final void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public final void setOwned(boolean owned) {
        this.owned = owned;
    }



    public final void setTobeAdd(boolean tobeAdd) {
        this.tobeAdd = tobeAdd;
    }

    public final void setVerficationBook(Book book) {
        this.verficationBook = book;
    }
}
