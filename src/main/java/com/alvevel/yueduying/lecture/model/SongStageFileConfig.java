/*
 * Serializable pairing of a SongStageFile with an interactive video string, which Gson reads from
 * the interactive_video key; SongStageMainConfig holds four of these.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongStageFileConfig implements Serializable {

    private SongStageFile file;

    @SerializedName("interactive_video")
    private String interactiveVideo = "";

    public final SongStageFile getFile() {
        return this.file;
    }

    public final String getInteractiveVideo() {
        return this.interactiveVideo;
    }

    public final void setFile(SongStageFile songStageFile) {
        this.file = songStageFile;
    }

    public final void setInteractiveVideo(String interactiveVideo) {
        Intrinsics.checkNotNullParameter(interactiveVideo, "<set-?>");
        this.interactiveVideo = interactiveVideo;
    }
}
