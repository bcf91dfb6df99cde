/*
 * Audio record: keeps the url and uri fields inherited through Image and adds a length that Gson
 * reads from the JSON key duration_secs.
 */
package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 音频
 */
@Setter
@Getter
public class Audio extends Image implements Serializable {

    @SerializedName("duration_secs")
    private int mediaLength;

    @NonNull
    @Override
    public String toString() {
        return "Audio(audioLength='" + mediaLength + "')";
    }
}
