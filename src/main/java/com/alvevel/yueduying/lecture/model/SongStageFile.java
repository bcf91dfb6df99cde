package com.alvevel.yueduying.lecture.model;

import java.io.Serializable;

/**
 * One file of a stage: type names which of the media fields holds it ("video", "audio", "srt";
 * a role's picture comes as "image").
 */
public final class SongStageFile implements Serializable {

    private String type;

    private SongStageAudio video;

    private SongStageAudio audio;

    private SongStageAudio srt;

    private SongStageImage image;

    public final String getType() {
        return this.type;
    }

    public final SongStageAudio getVideo() {
        return this.video;
    }

    public final SongStageAudio getAudio() {
        return this.audio;
    }

    public final SongStageAudio getSrt() {
        return this.srt;
    }

    public final SongStageImage getImage() {
        return this.image;
    }
}
