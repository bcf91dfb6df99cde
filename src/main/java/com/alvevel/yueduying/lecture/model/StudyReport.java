/*
 * Lecture study report as Gson reads it: an average rank, the user's lecture entry and a list of
 * per-item records. Each Record pairs a content text and a source with a rank and two clips, a
 * Recording and a Standard, where Standard reuses Recording's url and duration_secs fields
 * unchanged. Record and Recording keep their string fields non-null by starting them empty and
 * rejecting null in the setters.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 课程学习报告对象
 */
public final class StudyReport {

    /**
     * Read from avg_rank; 0 when the key is absent.
     */
    @SerializedName("avg_rank")
    private int avgRank;

    /**
     * Null when the JSON has no records key, not an empty list.
     */
    private ArrayList<Record> records;

    /**
     * Read from user_lecture into MainBookList.UserLectures.
     */
    @SerializedName("user_lecture")
    private MainBookList.UserLectures userLecture;

    public final int getAvgRank() {
        return this.avgRank;
    }

    public final ArrayList<Record> getRecords() {
        return this.records;
    }

    public final MainBookList.UserLectures getUserLecture() {
        return this.userLecture;
    }

    public final void setAvgRank(int avgRank) {
        this.avgRank = avgRank;
    }

    public final void setRecords(ArrayList<Record> arrayList) {
        this.records = arrayList;
    }

    public final void setUserLecture(MainBookList.UserLectures userLectures) {
        this.userLecture = userLectures;
    }

    public static final class Record {

        /**
         * Both content and source start as empty strings, and their setters throw on null.
         */
        private String content = "";

        private int rank;

        private Recording recording;

        private String source = "";

        private Standard standard;

        public final String getContent() {
            return this.content;
        }

        public final int getRank() {
            return this.rank;
        }

        public final Recording getRecording() {
            return this.recording;
        }

        public final String getSource() {
            return this.source;
        }

        public final Standard getStandard() {
            return this.standard;
        }

        public final void setContent(String content) {
            Intrinsics.checkNotNullParameter(content, "<set-?>");
            this.content = content;
        }

        public final void setRank(int rank) {
            this.rank = rank;
        }

        public final void setRecording(Recording recording) {
            this.recording = recording;
        }

        public final void setSource(String source) {
            Intrinsics.checkNotNullParameter(source, "<set-?>");
            this.source = source;
        }

        public final void setStandard(Standard standard) {
            this.standard = standard;
        }
    }

    /**
     * Left non-final so Standard can extend it; any code taking a Recording therefore also accepts
     * a Standard.
     */
    public static class Recording {

        @SerializedName("duration_secs")
        private int durationSecs;

        /**
         * Starts empty and setUrl rejects null, so a built Recording never returns null from
         * getUrl.
         */
        private String url = "";

        public final int getDurationSecs() {
            return this.durationSecs;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setDurationSecs(int durationSecs) {
            this.durationSecs = durationSecs;
        }

        public final void setUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "<set-?>");
            this.url = url;
        }
    }

    /**
     * Adds no members, so it differs from Recording only in type, which lets Record keep its
     * standard clip apart from its recording clip.
     */
    public static final class Standard extends Recording {
    }
}
