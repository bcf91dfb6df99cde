/*
 * Serializable description of one song stage: ids linking it to a lecture and a module, a name, a
 * description, a status, a list of type strings, the main media configuration and a user role.
 * Gson maps mainConfig and userRole from the snake_case keys main_config and user_role, and the
 * other fields from keys matching their names. RecordMediaViewModel passes the whole object to the
 * record fragments it creates and sends its id, moduleId and name when it starts a single work.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class SongStageDetail implements Serializable {
    private long ct;

    private String description;

    private long id;

    private long lectureId;

    /**
     * Holds the stage's four file slots; null until set or read from main_config.
     */
    @SerializedName("main_config")
    private SongStageMainConfig mainConfig;

    private long moduleId;

    /**
     * Starts as an empty string, so a freshly built object never returns null from getName.
     */
    private String name = "";

    private int status;

    /**
     * Null until set or read; an absent key does not produce an empty list.
     */
    private List<String> type;

    @SerializedName("user_role")
    private SongStageUserRole userRole;

    private long ut;

    public final long getCt() {
        return this.ct;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getId() {
        return this.id;
    }

    public final long getLectureId() {
        return this.lectureId;
    }

    public final SongStageMainConfig getMainConfig() {
        return this.mainConfig;
    }

    public final long getModuleId() {
        return this.moduleId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }

    public final List<String> getType() {
        return this.type;
    }

    public final SongStageUserRole getUserRole() {
        return this.userRole;
    }

    public final long getUt() {
        return this.ut;
    }

    public final void setCt(long ct) {
        this.ct = ct;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public final void setMainConfig(SongStageMainConfig songStageMainConfig) {
        this.mainConfig = songStageMainConfig;
    }

    public final void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Kotlin's Intrinsics.checkNotNullParameter throws on null, so this setter can only swap the
     * empty default for another non-null string.
     */
    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(List<String> list) {
        this.type = list;
    }

    public final void setUserRole(SongStageUserRole songStageUserRole) {
        this.userRole = songStageUserRole;
    }

    public final void setUt(long ut) {
        this.ut = ut;
    }
}
