/*
 * Gson-mapped entry for one module of a lecture. It holds a name and an int type, a current
 * progress, an optional lecture id, its Config, its own id and an unlock flag.
 * InteractionPointController reaches the interaction points through getConf.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LectureFunctionItem implements Serializable {
    @SerializedName("m_name")
    private String mName;

    @SerializedName("m_type")
    private int mType;

    @SerializedName("cur_progress")
    private int currentProgress;

    /**
     * Boxed Long, so it stays null when the key is absent; it is separate from the primitive id
     * below.
     */
    @SerializedName("lecture_id")
    private Long lectureId;

    private Config conf;

    private long id;

    /**
     * Starts true on construction, so the item counts as unlocked unless the JSON or setUnLock
     * gives false.
     */
    private boolean unLock = true;

    public final Config getConf() {
        return this.conf;
    }

    public final int getCurrentProgress() {
        return this.currentProgress;
    }

    public final long getId() {
        return this.id;
    }

    public final Long getLectureId() {
        return this.lectureId;
    }

    public final String getMName() {
        return this.mName;
    }

    public final int getMType() {
        return this.mType;
    }

    public final boolean getUnLock() {
        return this.unLock;
    }

    public final void setConf(Config config) {
        this.conf = config;
    }

    public final void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }

    public final void setMName(String mName) {
        this.mName = mName;
    }

    public final void setMType(int mType) {
        this.mType = mType;
    }

    public final void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }

}
