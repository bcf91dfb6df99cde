/*
 * Holds the setup of a multiple-choice item: a reference recording, a bottom_distance, a
 * correct_index, a size, and a list of Choice entries, each with text and a type. The androidx
 * @Keep annotation on the outer and nested classes keeps them and their snake_case fields through
 * build-time minification, so name-based mapping still finds them. The class only stores values;
 * it has no logic.
 */
package com.alvevel.base.service.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MulChoiceNewConfig implements Serializable {
    private AudioInfo standard_recording;
    private int bottom_distance;
    private int correct_index;
    /**
     * This list stays null until it is set. Java serialization of the config succeeds only if the
     * list object handed in is itself Serializable, as ArrayList is.
     */
    private List<Choice> choice_options;
    /**
     * This value is stored on its own; nothing in the class derives it from, or checks it against,
     * the size of choice_options.
     */
    private int size;

    @Keep
    public static class Choice implements Serializable {
        private String text;
        private int type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * AudioInfo and Choice implement Serializable because the Serializable outer class holds them
     * in non-transient fields.
     */
    @Keep
    public static class AudioInfo implements Serializable {
        private String uri;
        private String url;

        public int getDuration_secs() {
            return duration_secs;
        }

        public void setDuration_secs(int duration_secs) {
            this.duration_secs = duration_secs;
        }

        private int duration_secs;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public AudioInfo getStandard_recording() {
        return standard_recording;
    }

    public void setStandard_recording(AudioInfo standard_recording) {
        this.standard_recording = standard_recording;
    }

    public int getBottom_distance() {
        return bottom_distance;
    }

    public void setBottom_distance(int bottom_distance) {
        this.bottom_distance = bottom_distance;
    }

    public int getCorrect_index() {
        return correct_index;
    }

    public void setCorrect_index(int correct_index) {
        this.correct_index = correct_index;
    }

    public List<Choice> getChoice_options() {
        return choice_options;
    }

    public void setChoice_options(List<Choice> choice_options) {
        this.choice_options = choice_options;
    }
}
