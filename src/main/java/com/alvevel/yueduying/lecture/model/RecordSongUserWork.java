/*
 * Gson-mapped user work for a recorded song. It holds cover and file objects, several long ids and
 * values, and a like count. It also holds int sing mode and status codes whose meanings are not
 * defined here. Fields without @SerializedName bind by their own names, such as id, name, status
 * and uid. No setter checks its input, and object and string fields stay null when absent.
 */
package com.alvevel.yueduying.lecture.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RecordSongUserWork implements Serializable {
    private RecordSongWorkCover cover;
    private long ct;

    /**
     * Bound from finish_at as a raw long; no conversion is done here.
     */
    @SerializedName("finish_at")
    private long finishAt;
    private long id;

    @SerializedName("like_count")
    private int likeCount;
    private String name;

    /**
     * platform_id and sing_mode are the only other snake_case keys; the ints stay 0 when missing.
     */
    @SerializedName("platform_id")
    private long platformId;

    @SerializedName("sing_mode")
    private int singMode;
    private int status;
    private long uid;
    private long ut;
    /**
     * The nested work file object; it is null when the key is absent.
     */
    private RecordSongWorkFile work;

    public final RecordSongWorkCover getCover() {
        return this.cover;
    }

    public final long getCt() {
        return this.ct;
    }

    public final long getFinishAt() {
        return this.finishAt;
    }

    public final long getId() {
        return this.id;
    }

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final String getName() {
        return this.name;
    }

    public final long getPlatformId() {
        return this.platformId;
    }

    public final int getSingMode() {
        return this.singMode;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getUid() {
        return this.uid;
    }

    public final long getUt() {
        return this.ut;
    }

    public final RecordSongWorkFile getWork() {
        return this.work;
    }

    public final void setCover(RecordSongWorkCover recordSongWorkCover) {
        this.cover = recordSongWorkCover;
    }

    public final void setCt(long ct) {
        this.ct = ct;
    }

    public final void setFinishAt(long finishAt) {
        this.finishAt = finishAt;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public final void setSingMode(int singMode) {
        this.singMode = singMode;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }

    public final void setUt(long ut) {
        this.ut = ut;
    }

    public final void setWork(RecordSongWorkFile recordSongWorkFile) {
        this.work = recordSongWorkFile;
    }
}
