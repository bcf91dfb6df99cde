package events;

import java.util.List;

import com.alvevel.yueduying.mrd.model.MrdLectureMedia;

/**
 * Asks the play list to play something: one media item, a list with the module to start at, or
 * a whole lecture by id.
 */
public class PlayMediaEvent {

    private MrdLectureMedia media;
    private List<MrdLectureMedia> mediaList;
    private long moduleId;
    private Long lectureId;

    public MrdLectureMedia getMedia() {
        return media;
    }

    public void setMedia(MrdLectureMedia media) {
        this.media = media;
    }

    public List<MrdLectureMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MrdLectureMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    /** Null unless a whole lecture is requested. */
    public Long getLectureId() {
        return lectureId;
    }

    public void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }
}
