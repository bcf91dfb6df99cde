package com.alvevel.yueduying.lecture.model;

import java.io.Serializable;

/** A work's media: type names the field that holds it ("video" or "audio"). */
public final class RecordSongWorkFile implements Serializable {
    private String type;

    private RecordSongWork video;

    private RecordSongWork audio;

    public final String getType() {
        return this.type;
    }

    public final RecordSongWork getVideo() {
        return this.video;
    }

    public final RecordSongWork getAudio() {
        return this.audio;
    }
}
