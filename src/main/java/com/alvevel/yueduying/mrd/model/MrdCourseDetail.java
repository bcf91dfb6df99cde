/*
 * Holds one response of course detail as a Serializable object: the course summary, a single
 * lecture, a list of lectures, a list of media resources, and paging values. Each field is a plain
 * get/set with no checks, and object and list fields stay null until set.
 */
package com.alvevel.yueduying.mrd.model;

import java.io.Serializable;
import java.util.List;

public final class MrdCourseDetail implements Serializable {
    private MrdCourseInfo course;
    private MrdLecture lecture;
    private List<MrdLecture> lectures;
    private List<MrdLectureMedia> resources;
    /**
     * more, offset and total are stored exactly as received. Nothing in this class relates them to
     * the sizes of lectures or resources, so callers must not assume they agree.
     */
    private boolean more;
    private int offset;
    private int total;

    public final MrdCourseInfo getCourse() {
        return this.course;
    }

    public final MrdLecture getLecture() {
        return this.lecture;
    }

    public final List<MrdLecture> getLectures() {
        return this.lectures;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final List<MrdLectureMedia> getResources() {
        return this.resources;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setCourse(MrdCourseInfo mrdCourseInfo) {
        this.course = mrdCourseInfo;
    }

    public final void setLecture(MrdLecture mrdLecture) {
        this.lecture = mrdLecture;
    }

    public final void setLectures(List<MrdLecture> lectures) {
        this.lectures = lectures;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setResources(List<MrdLectureMedia> resources) {
        this.resources = resources;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
