/*
 * Gson-mapped list of recorded work. It pairs an int average rank with Record entries. Each Record
 * holds text content and a source string, a long rank, and two optional AudioResource objects
 * named recording and standard. AudioResource holds a duration in whole seconds and uri and url
 * strings.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MyRecordWorkList {
    @SerializedName("avg_rank")
    private int avgRank;
    /**
     * Starts as an empty list rather than null, and setRecords rejects null, so callers can
     * iterate without a null check.
     */
    private ArrayList<Record> records = new ArrayList<>();

    public final int getAvgRank() {
        return this.avgRank;
    }

    /**
     * Returns the stored list itself; changes made through it change this object.
     */
    public final ArrayList<Record> getRecords() {
        return this.records;
    }

    public final void setAvgRank(int avgRank) {
        this.avgRank = avgRank;
    }

    public final void setRecords(ArrayList<Record> records) {
        Intrinsics.checkNotNullParameter(records, "<set-?>");
        this.records = records;
    }

    /**
     * durationSec comes from duration_sec. uri and url default to empty strings, and their setters
     * reject null.
     */
    public static final class AudioResource {
        @SerializedName("duration_sec")
        private long durationSec;
        private String uri = "";
        private String url = "";

        public final long getDurationSec() {
            return this.durationSec;
        }

        public final String getUri() {
            return this.uri;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setDurationSec(long durationSec) {
            this.durationSec = durationSec;
        }

        public final void setUri(String uri) {
            Intrinsics.checkNotNullParameter(uri, "<set-?>");
            this.uri = uri;
        }

        public final void setUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "<set-?>");
            this.url = url;
        }
    }

    /**
     * content and source start empty and reject null. recording and standard have no default and
     * stay null when missing. rank is a long here, while the outer avgRank is an int.
     */
    public static final class Record {
        private String content = "";
        private long rank;
        private AudioResource recording;
        private String source = "";
        private AudioResource standard;

        public final String getContent() {
            return this.content;
        }

        public final long getRank() {
            return this.rank;
        }

        public final AudioResource getRecording() {
            return this.recording;
        }

        public final String getSource() {
            return this.source;
        }

        public final AudioResource getStandard() {
            return this.standard;
        }

        public final void setContent(String content) {
            Intrinsics.checkNotNullParameter(content, "<set-?>");
            this.content = content;
        }

        public final void setRank(long rank) {
            this.rank = rank;
        }

        public final void setRecording(AudioResource audioResource) {
            this.recording = audioResource;
        }

        public final void setSource(String source) {
            Intrinsics.checkNotNullParameter(source, "<set-?>");
            this.source = source;
        }

        public final void setStandard(AudioResource audioResource) {
            this.standard = audioResource;
        }
    }
}
