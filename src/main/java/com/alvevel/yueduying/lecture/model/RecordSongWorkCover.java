package com.alvevel.yueduying.lecture.model;

import java.io.Serializable;

/** A work's cover picture (type "image"). */
public final class RecordSongWorkCover implements Serializable {
    private String type;

    private SongStageImage image;

    public final String getType() {
        return this.type;
    }

    public final SongStageImage getImage() {
        return this.image;
    }
}
