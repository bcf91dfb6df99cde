/*
 * Serializable group of four SongStageFileConfig slots for a song stage: accompaniment, captions,
 * lead vocal and main display. Gson fills leadVocal and mainDisplay from the snake_case keys
 * lead_vocal and main_display, and the other two from keys matching their field names. A slot
 * missing from the JSON stays null, and no setter here checks for null, so each getter's result
 * needs a null check before it is used.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongStageMainConfig implements Serializable {
    private SongStageFileConfig accompaniment;

    private SongStageFileConfig captions;

    @SerializedName("lead_vocal")
    private SongStageFileConfig leadVocal;

    @SerializedName("main_display")
    private SongStageFileConfig mainDisplay;

    public final SongStageFileConfig getAccompaniment() {
        return this.accompaniment;
    }

    public final SongStageFileConfig getCaptions() {
        return this.captions;
    }

    public final SongStageFileConfig getLeadVocal() {
        return this.leadVocal;
    }

    public final SongStageFileConfig getMainDisplay() {
        return this.mainDisplay;
    }

    public final void setAccompaniment(SongStageFileConfig songStageFileConfig) {
        this.accompaniment = songStageFileConfig;
    }

    public final void setCaptions(SongStageFileConfig songStageFileConfig) {
        this.captions = songStageFileConfig;
    }

    public final void setLeadVocal(SongStageFileConfig songStageFileConfig) {
        this.leadVocal = songStageFileConfig;
    }

    public final void setMainDisplay(SongStageFileConfig songStageFileConfig) {
        this.mainDisplay = songStageFileConfig;
    }
}
