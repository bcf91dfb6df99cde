/*
 * Resource wrapper with a type string and separate image, audio and video slots, each of which may
 * be null; toString prints all four under the label OriginalResource.
 */
package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 原始数据
 */
@Getter
@Setter
public class Upload implements Serializable {

    private String type = "";

    @Nullable
    private Image image;

    @Nullable
    private Audio audio;

    @Nullable
    private Video video;

    @NonNull
    @Override
    public String toString() {
        return "OriginalResource(type='" + type + "', image=" + image + ", audio=" + audio + ", video=" + video + ")";
    }
}
