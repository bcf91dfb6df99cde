/*
 * String constants for three annotation click actions, with values jumpNode, none and playAudio.
 */
package com.alvevel.yueduying.lecture.model;

public final class PanoramaAnnotationKt {
    public static final String CLICK_ACTION_JUMP_NODE = "jumpNode";
    public static final String CLICK_ACTION_NONE = "none";
    public static final String CLICK_ACTION_PLAY_AUDIO = "playAudio";
}
