/*
 * Gson model for a drag question. DragConfig holds a list of target rectangles, a list of Choice
 * items, a background Img, a submit button and a timeout. Each Choice pairs an Img with a location
 * rectangle and a list of integer target indexes. Img resolves its uri and url from its own fields
 * first and falls back to a nested Image. Every class is marked @Keep so code shrinking does not
 * strip or rename the members that Gson fills by reflection.
 */
package com.alvevel.base.service.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class DragConfig implements Serializable {

    /**
     * 意图 : 拖拽题:选项/目标区的大小位置，背景/提交按钮的信息，超时时间
     **/

    @Keep
    public static class Image implements Serializable {
        private String uri = "";
        private String url = "";

        public String getUri() {
            // Never returns null: a null set through setUri or by Gson comes back as an empty
            // string. getUrl follows the same rule.
            return uri != null ? uri : "";
        }

        public String getUrl() {
            return url != null ? url : "";
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Keep
    public static class Size implements Serializable {
        private int x;
        private int y;
        private int w;
        private int h;

        /**
         * Gson builds Size through this no-arg constructor, leaving all four values 0 until keys
         * fill them.
         */
        @SuppressWarnings("unused")
        public Size(){}

        @SuppressWarnings("unused")
        public Size(int x, int y, int w, int h){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        /**
         * Strict overlap test between this rectangle and one at (x, y) with size w by h, where
         * edges that only touch do not count. Example: this has x=0, w=10; another at x=10 gives
         * 10 < 10 false, so no overlap. At x=9 with w=5, 9 < 10 and 14 > 0 both hold, so the y
         * checks decide.
         */
        public boolean intersect(int x, int y, int w, int h) {
            return x < this.x + this.w
                    && x + w > this.x
                    && y < this.y + this.h
                    && y + h > this.y;
        }
    }

    @Keep
    public static class Img implements Serializable {
        private Size size;
        private Image image;
        private String uri = "";
        private String url = "";

        public Image getImage() {
            return image;
        }

        public Size getSize() {
            return size;
        }

        public String getUri() {
            // A non-empty own uri wins. Otherwise the nested image's uri is used, or an empty
            // string when there is no image. Example: uri "" with image uri "a" returns "a".
            // getUrl resolves url the same way.
            if (uri != null && !uri.isEmpty()) {
                return uri;
            } else {
                return image == null ? "" : image.getUri();
            }
        }

        public String getUrl() {
            if (url != null && !url.isEmpty()) {
                return url;
            } else {
                return image == null ? "" : image.getUrl();
            }
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @Keep
    public static class Choice implements Serializable {
        /**
         * The JSON key image holds an Img rather than an Image, so a choice's image carries a size
         * as well as uri and url.
         */
        @SerializedName("image")
        private Img img;
        /**
         * location has no SerializedName, so Gson matches it by the key location.
         */
        private Size location;
        @SerializedName("target_indexes")
        private List<Integer> targetIndexes;

        @SuppressWarnings("unused")
        public Img getImg() {
            return img;
        }

        public Size getLocation() {
            return location;
        }

        @SuppressWarnings("unused")
        public List<Integer> getTargetIndexes() {
            return targetIndexes;
        }

        @SuppressWarnings("unused")
        public void setImg(Img img) {
            this.img = img;
        }

        @SuppressWarnings("unused")
        public void setLocation(Size location) {
            this.location = location;
        }

        public void setTargetIndexes(List<Integer> targetIndexes) {
            this.targetIndexes = targetIndexes;
        }
    }

    /**
     * Gson reads targets, choices and timeout by their field names; lists stay null when the keys
     * are missing.
     */
    private List<Size> targets;
    private List<Choice> choices;
    @SerializedName("background_image")
    private Img bgImg;
    /**
     * The submit button reuses Choice, so it has an image, a location and target indexes like any
     * choice.
     */
    @SerializedName("submit_button")
    private Choice submitBtn;
    private int timeout;

    @SuppressWarnings("unused")
    public Img getBgImg() {
        return bgImg;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public Choice getSubmitBtn() {
        return submitBtn;
    }

    public List<Size> getTargets() {
        return targets;
    }

    public int getTimeout() {
        return timeout;
    }

    @SuppressWarnings("unused")
    public void setBgImg(Img bgImg) {
        this.bgImg = bgImg;
    }

    @SuppressWarnings("unused")
    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    @SuppressWarnings("unused")
    public void setSubmitBtn(Choice submitBtn) {
        this.submitBtn = submitBtn;
    }

    @SuppressWarnings("unused")
    public void setTargets(List<Size> targets) {
        this.targets = targets;
    }

    @SuppressWarnings("unused")
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
