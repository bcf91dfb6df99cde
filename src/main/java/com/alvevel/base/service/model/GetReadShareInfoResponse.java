/*
 * Gson model of a read share response. ent carries study statistics, a url and a Quote with
 * content, Chinese content, English content and author.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetReadShareInfoResponse implements Serializable {
    @SerializedName("ent")
    public GetReadShareInfoEnt ent;

    public static class GetReadShareInfoEnt implements Serializable {
        /**
         * Unlike GetCheckInShareResponse, this study_statistics block is parsed as
         * GetUserStatisticsResponse rather than StudyStatistics.
         */
        @SerializedName("study_statistics")
        public GetUserStatisticsResponse studyStatistics;

        /**
         * url and quote have no SerializedName.
         */
        public String url;

        public Quote quote;
    }

    public static class Quote implements Serializable {
        @SerializedName("content")
        public String content;

        @SerializedName("chinese_content")
        public String chineseContent;

        @SerializedName("english_content")
        public String englishContent;

        @SerializedName("author")
        public String author;
    }
}
