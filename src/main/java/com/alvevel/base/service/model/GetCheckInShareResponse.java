package com.alvevel.base.service.model;

import json.ConfigKey;

import java.io.Serializable;

/**
 * The payload sits under ent. ent and every nested field stay null when absent.
 */
public class GetCheckInShareResponse implements Serializable {
    @ConfigKey("ent")
    public GetCheckInShareEnt ent;

    public static class GetCheckInShareEnt implements Serializable {

        @ConfigKey("study_statistics")
        public StudyStatistics studyStatistics;

        @ConfigKey("url")
        public String url;
    }

    public static class StudyStatistics implements Serializable {

        @ConfigKey("today_book_count")
        public int todayBookCount;

        @ConfigKey("day_count")
        public int dayCount;

        /**
         * Both durations are in seconds, held as long.
         */
        @ConfigKey("today_practice_secs")
        public long todayPracticeSecs;

        @ConfigKey("today_duration_secs")
        public long todayDurationSecs;
    }
}
