/*
 * Serializable user role within a song stage: a SongStageFile and a nickname that Gson reads from
 * the nick_name key; neither has a default or a setter check, so both may be null.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SongStageUserRole implements Serializable {

    private SongStageFile file;

    @SerializedName("nick_name")
    private String nickName;

    public final SongStageFile getFile() {
        return this.file;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setFile(SongStageFile songStageFile) {
        this.file = songStageFile;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
