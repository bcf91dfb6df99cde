package com.alvevel.base.service.model;

import ed.c_2;

import java.io.Serializable;

public class GetUserStatisticsResponse implements Serializable {

    @c_2("study_duration_secs")
    public long studyDurationSecs;
    @c_2("pratice_duration_secs")
    public long praticeDurationSecs;

    /**
     * The annotated key "total_stars" and the field name totalStats differ, so renaming the field
     * leaves the key as written.
     */
    @c_2("total_stars")
    public int totalStats;

    @c_2("use_win_keep")
    public boolean useWinKeep;

    @c_2("is_win_today")
    public boolean isWinToday;

    @c_2("total_vocabulary")
    public int totalVocabulary;
    @c_2("continuous_day_count")
    public int continuousDayCount;

    @c_2("day_count")
    public int dayCount;
    /**
     * The key ends in "_cnt" while the field ends in "Count"; keep the key string when renaming
     * the field.
     */
    @c_2("personal_win_day_cnt")
    public int personalWinDayCount;
    /**
     * This is the only field here with no key annotation.
     */
    public String achievement;

    @c_2("word_count")
    public int wordCount = 0;

    @c_2("book_count")
    public int bookCount;

}
