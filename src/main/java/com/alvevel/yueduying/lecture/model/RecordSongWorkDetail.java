package com.alvevel.yueduying.lecture.model;

import ed.c_2;

import java.io.Serializable;

/**
 * Wraps a single user work, which may be null.
 */
public final class RecordSongWorkDetail implements Serializable {

    @c_2("user_work")
    private RecordSongUserWork userWork;

    public final RecordSongUserWork getUserWork() {
        return this.userWork;
    }

    public final void setUserWork(RecordSongUserWork userWork) {
        this.userWork = userWork;
    }

}
