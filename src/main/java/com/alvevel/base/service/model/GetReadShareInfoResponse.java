package com.alvevel.base.service.model;

import json.ConfigKey;

import java.io.Serializable;

public class GetReadShareInfoResponse implements Serializable {
    @ConfigKey("ent")
    public GetReadShareInfoEnt ent;

    public static class GetReadShareInfoEnt implements Serializable {
        @ConfigKey("study_statistics")
        public GetUserStatisticsResponse studyStatistics;

        /**
         * url and quote have no ConfigKey.
         */
        public String url;

        public Quote quote;
    }

    public static class Quote implements Serializable {
        @ConfigKey("content")
        public String content;

        @ConfigKey("chinese_content")
        public String chineseContent;

        @ConfigKey("english_content")
        public String englishContent;

        @ConfigKey("author")
        public String author;
    }
}
