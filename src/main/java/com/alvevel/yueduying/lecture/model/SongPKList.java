/*
 * Gson-mapped page of modules. It holds LectureFunctionItem entries with an offset and total, a
 * lecture map keyed by Long, and a String to Integer map from learn_status_cnt. Nothing here
 * checks that offset and total agree with the size of modules. Every collection stays null when
 * its key is absent.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class SongPKList implements Serializable {

    @SerializedName("learn_status_cnt")
    private Map<String, Integer> learnStatusCnt;

    /**
     * JSON object keys are strings, so Gson converts each key to a Long when filling this map.
     */
    private Map<Long, MainBookList.Lecture> lectures;

    private List<LectureFunctionItem> modules;
    private int offset;
    private int total;

    public final Map<String, Integer> getLearnStatusCnt() {
        return this.learnStatusCnt;
    }

    public final Map<Long, MainBookList.Lecture> getLectures() {
        return this.lectures;
    }

    public final List<LectureFunctionItem> getModules() {
        return this.modules;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setLearnStatusCnt(Map<String, Integer> learnStatusCnt) {
        this.learnStatusCnt = learnStatusCnt;
    }

    public final void setLectures(Map<Long, MainBookList.Lecture> lectures) {
        this.lectures = lectures;
    }

    public final void setModules(List<LectureFunctionItem> modules) {
        this.modules = modules;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

}
