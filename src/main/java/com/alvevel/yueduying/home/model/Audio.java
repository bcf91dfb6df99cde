package com.alvevel.yueduying.home.model;

import androidx.annotation.NonNull;

import ed.c_2;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 音频
 */
@Setter
@Getter
public class Audio extends Image implements Serializable {

    /**
     * Whole number, 0 until set; the annotation key says seconds.
     */
    @c_2("duration_secs")
    private int mediaLength;

    @NonNull
    @Override
    public String toString() {
        // The label reads audioLength although the field is mediaLength, and the inherited url and
        // uri are left out.
        return "Audio(audioLength='" + mediaLength + "')";
    }
}
