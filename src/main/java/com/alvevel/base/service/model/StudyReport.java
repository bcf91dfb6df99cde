/*
 * Holds a study report parsed by Gson from JSON: an average rank from avg_rank, the lecture it
 * belongs to from user_lecture, and a list of Record entries. Each Record pairs content and source
 * strings and a rank with two audio clips, a Recording and a Standard. Standard has the same url
 * and duration_secs fields because it extends Recording without adding any.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class StudyReport {
    @SerializedName("avg_rank")
    private int avgRank;
    /**
     * Null until set or parsed; getRecords hands back this same list.
     */
    private ArrayList<Record> records;
    @SerializedName("user_lecture")
    private MainBookList.UserLectures userLecture;

    /**
     * Non-final so that Standard can extend it. url starts empty, and durationSecs is read from
     * duration_secs, staying 0 when that key is missing.
     */
    public static class Recording {
        @SerializedName("duration_secs")
        private int durationSecs;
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
     * recording and standard are null when their keys are missing, while content and source keep
     * their empty starting strings.
     */
    public static final class Record {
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
     * Has no members of its own, so it parses from the same JSON shape as Recording; the separate
     * type only marks the standard field in Record apart from recording.
     */
    public static final class Standard extends Recording {
    }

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

    public final void setRecords(ArrayList<Record> records) {
        this.records = records;
    }

    public final void setUserLecture(MainBookList.UserLectures userLectures) {
        this.userLecture = userLectures;
    }
}
