/*
 * Holds two lists read from a JSON response, lecture entries and picture-book entries. The keys
 * are renamed through SerializedName. Both lists start null and stay null when their key is
 * absent, and each getter returns the stored list itself, not a copy.
 */
package com.alvevel.yueduying.phonics.model;

import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.reading.model.BookInfoItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 自然拼读相关的读物 、 讲讲吧列表
 */
public final class PhonicsRelatedModel {
    @SerializedName("lecture_infos")
    private List<MainBookList.Lecture> lectureInfos;
    /**
     * Picture books use the same BookInfoItem type as the reading module's list model, so item
     * parsing is shared.
     */
    @SerializedName("picture_book_infos")
    private List<BookInfoItem> pictureBookInfos;

    public final List<MainBookList.Lecture> getLectureInfos() {
        return this.lectureInfos;
    }

    public final List<BookInfoItem> getPictureBookInfos() {
        return this.pictureBookInfos;
    }

    public final void setLectureInfos(List<MainBookList.Lecture> lectureInfos) {
        this.lectureInfos = lectureInfos;
    }

    public final void setPictureBookInfos(List<BookInfoItem> pictureBookInfos) {
        this.pictureBookInfos = pictureBookInfos;
    }
}
