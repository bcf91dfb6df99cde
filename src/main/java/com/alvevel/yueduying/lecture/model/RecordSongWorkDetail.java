/*
 * Wrapper that holds a single RecordSongUserWork under the key user_work; it stays null when that
 * key is absent.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RecordSongWorkDetail implements Serializable {

    @SerializedName("user_work")
    private RecordSongUserWork userWork;

    public final RecordSongUserWork getUserWork() {
        return this.userWork;
    }

    public final void setUserWork(RecordSongUserWork userWork) {
        this.userWork = userWork;
    }

}
