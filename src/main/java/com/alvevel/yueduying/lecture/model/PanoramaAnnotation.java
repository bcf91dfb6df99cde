package com.alvevel.yueduying.lecture.model;

/**
 * Click-action string values are declared as constants in PanoramaAnnotationKt.
 */
public interface PanoramaAnnotation {
    String getClickAction();

    String getClickAudioUrl() ;
    String getId();
    PanoramaMotion getMotion();
    String getOutputValue();
    float getPitch();
    float getSize();
    String getTargetNodeId();
    String getTitle();
    float getYaw();
}
