/*
 * Serializable Gson model of one evaluation entry: id, front picture, book id, position and a
 * scene list kept as a single string. EvaluationItem nests it under the key evaluation.
 */
package com.alvevel.base.service.model;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Evaluation implements Serializable {
    /**
     * id and position have no SerializedName.
     */
    private long id;

    /**
     * The key front_pic maps to MainBookList.FrontPicture, which stays null when absent.
     */
    @SerializedName("front_pic")
    private MainBookList.FrontPicture frontPicture;

    @SerializedName("book_id")
    private long bookID;

    private int position;

    /**
     * sceneList starts as an empty string when the key is missing and is kept as raw text, not
     * parsed into a list.
     */
    @SerializedName("scene_list")
    private String sceneList = "";

    public final long getBookID() {
        return bookID;
    }

    public final MainBookList.FrontPicture getFrontPicture() {
        return frontPicture;
    }

    public final long getId() {
        return id;
    }

    public final int getPosition() {
        return position;
    }

    public final String getSceneList() {
        return sceneList;
    }

    public final void setBookID(long bookID) {
        this.bookID = bookID;
    }

    public final void setFrontPicture(MainBookList.FrontPicture frontPicture) {
        this.frontPicture = frontPicture;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSceneList(String sceneList) {
        this.sceneList = sceneList;
    }

    @Override
    public String toString() {
        long id = this.id;
        MainBookList.FrontPicture frontPicture = this.frontPicture;
        long bookID = this.bookID;
        int position = this.position;
        String sceneList = this.sceneList;
        return "Evaluation(id=" + id + ", frontPicture=" + frontPicture + ", bookID=" + bookID + ", position=" + position + ", sceneList=" + sceneList + ")";
    }
}
