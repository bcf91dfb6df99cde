package com.alvevel.base.service.model;

import java.io.Serializable;

/**
 * What the media notification shows: the name of what plays and which player it came from (MRD,
 * an audio lesson or a video lesson). Travels to the service inside the start intent.
 */
public class MediaNotifyEntity implements Serializable {
    private String name;
    private boolean isMRD;
    private boolean isVoiceLecture;
    private boolean isVideoLecture;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMRD() {
        return isMRD;
    }

    public void setMRD(boolean MRD) {
        isMRD = MRD;
    }

    public boolean isVoiceLecture() {
        return isVoiceLecture;
    }

    public void setVoiceLecture(boolean voiceLecture) {
        isVoiceLecture = voiceLecture;
    }

    public boolean isVideoLecture() {
        return isVideoLecture;
    }

    public void setVideoLecture(boolean videoLecture) {
        isVideoLecture = videoLecture;
    }

    @Override
    public String toString() {
        return "MediaNotifyEntity{name='" + name + "', isMRD=" + isMRD + ", isVoiceLecture=" + isVoiceLecture
                + ", isVideoLecture=" + isVideoLecture + "}";
    }
}
