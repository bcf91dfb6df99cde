/*
 * Holds one page of lecture search hits as Gson fills them from JSON: a list of
 * MainBookList.UserLectures, with offset, total and more kept as received.
 */
package com.alvevel.base.service.model;

import com.alvevel.yueduying.lecture.model.MainBookList;

import java.util.ArrayList;

public final class SearchResult {
    /**
     * Null until set or parsed; getLectures returns this same list, not a copy.
     */
    private ArrayList<MainBookList.UserLectures> lectures;
    private boolean more;
    private int offset;
    private int total;

    /**
     * Prints each UserLectures through its own toString by way of ArrayList, and prints null
     * fields as null.
     */
    public String toString() {
        ArrayList<MainBookList.UserLectures> lectures = this.lectures;
        int offset = this.offset;
        int total = this.total;
        boolean more = this.more;
        return "SearchResult(lectures=" + lectures + ", offset=" + offset + ", total=" + total + ", more=" + more + ")";
    }

    public final ArrayList<MainBookList.UserLectures> getLectures() {
        return this.lectures;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setLectures(ArrayList<MainBookList.UserLectures> lectures) {
        this.lectures = lectures;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
