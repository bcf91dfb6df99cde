package com.alvevel.yueduying.lecture.model;

import java.io.Serializable;

public final class SongStageImage implements Serializable {

    private String uri;

    private String url;

    public final String getUri() {
        return this.uri;
    }

    public final String getUrl() {
        return this.url;
    }
}
