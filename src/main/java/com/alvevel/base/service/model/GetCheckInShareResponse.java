/*
 * Gson model of a check-in share response. ent holds a share url and a StudyStatistics block with
 * today's book count, a day count, and today's practice and duration times in seconds.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCheckInShareResponse implements Serializable {
    /**
     * All fields are public and read directly by callers. Objects and strings are null when their
     * keys are missing.
     */
    @SerializedName("ent")
    public GetCheckInShareEnt ent;

    public static class GetCheckInShareEnt implements Serializable {

        @SerializedName("study_statistics")
        public StudyStatistics studyStatistics;

        @SerializedName("url")
        public String url;
    }

    public static class StudyStatistics implements Serializable {

        @SerializedName("today_book_count")
        public int todayBookCount;

        @SerializedName("day_count")
        public int dayCount;

        @SerializedName("today_practice_secs")
        public long todayPracticeSecs;

        @SerializedName("today_duration_secs")
        public long todayDurationSecs;
    }
}
