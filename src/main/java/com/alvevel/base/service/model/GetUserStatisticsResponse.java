/*
 * Holds a user's learning statistics as decoded by Gson from one JSON object. Each annotated field
 * reads the key named in its SerializedName, and a key missing from the JSON leaves the field at
 * its Java default.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserStatisticsResponse implements Serializable {

    @SerializedName("study_duration_secs")
    public long studyDurationSecs;
    @SerializedName("pratice_duration_secs")
    public long praticeDurationSecs;

    @SerializedName("total_stars")
    public int totalStats;

    @SerializedName("use_win_keep")
    public boolean useWinKeep;

    @SerializedName("is_win_today")
    public boolean isWinToday;

    @SerializedName("total_vocabulary")
    public int totalVocabulary;
    @SerializedName("continuous_day_count")
    public int continuousDayCount;

    @SerializedName("day_count")
    public int dayCount;
    @SerializedName("personal_win_day_cnt")
    public int personalWinDayCount;
    /**
     * This field has no SerializedName, so Gson reads it from the key spelled exactly achievement;
     * it stays null when that key is absent.
     */
    public String achievement;

    @SerializedName("word_count")
    public int wordCount = 0;

    @SerializedName("book_count")
    public int bookCount;

}
