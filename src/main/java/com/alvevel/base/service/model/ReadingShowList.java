/*
 * Holds a page of check-in entries as data classes that Gson fills from JSON, with @SerializedName
 * mapping snake_case keys such as duration_secs and created_at onto camelCase fields. The outer
 * object carries two lists of Item, plus offset, total and more as received. Each Item wraps one
 * CheckIn with three flags, a CheckIn carries its User and a list of Resource, and each Resource
 * can hold an Image, Audio or Video. Video extends Audio, which extends Image, so a Video also has
 * url, needPlay and a media length, and its toString chains through all three. Gson writes fields
 * directly, so the setters' null checks apply only to code that calls them.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The outer class does not implement Serializable, while every nested class does. Both lists are
 * null until set or parsed, and nothing here keeps offset, total or more in step with the list
 * sizes.
 */
public final class ReadingShowList {
    private ArrayList<Item> checkins;
    private ArrayList<Item> items;
    private boolean more;
    private int offset;
    private int total;

    /**
     * Adds a length read from the duration_secs key to the url and needPlay it inherits from
     * Image; the int field stays 0 when that key is missing.
     */
    public static class Audio extends Image implements Serializable{

        @SerializedName("duration_secs")
        private int mediaLength;

        @Override
        public String toString() {
            // Puts its own part first, then two spaces, then Image's text: mediaLength 5 and url
            // "a.mp3" give Audio(audioLength='5')  Image(needPlay=false, url='a.mp3').
            return "Audio(audioLength='" + mediaLength + "')  "+super.toString() ;
        }

        public final int getMediaLength() {
            return this.mediaLength;
        }

        public final void setMediaLength(int mediaLength) {
            this.mediaLength = mediaLength;
        }
    }

    /**
     * One posted entry. Gson maps created_at, updated_at, lecture_id and like_count onto the
     * renamed fields, and reads content, id, banned, resources and user by their own names. The
     * two times are longs that stay 0 when absent.
     */
    public static final class CheckIn implements Serializable{
        private boolean banned;
        private String content;
        @SerializedName("created_at")
        private long createdTime;
        private int id;
        @SerializedName("lecture_id")
        private int lectureID;
        @SerializedName("like_count")
        private int likeCount;
        private ArrayList<Resource> resources;
        @SerializedName("updated_at")
        private long updatedTime;
        private User user;

        /**
         * Copies each field to a local, then joins them. User has no toString, so user prints in
         * Object's default form. resources prints through ArrayList, which calls Resource.toString
         * on each element, and any null field prints as null.
         */
        public String toString() {
            int id = this.id;
            int lectureID = this.lectureID;
            User user = this.user;
            String content = this.content;

            ArrayList<Resource> resources = this.resources;

            boolean banned = this.banned;
            int likeCount = this.likeCount;
            long createdTime = this.createdTime;
            long updatedTime = this.updatedTime;
            return "CheckIn(id=" + id + ", lectureID=" + lectureID + ", user=" + user + ", content=" + content + ", resources=" + resources + ", banned=" + banned + ", likeCount=" + likeCount + ", createdTime=" + createdTime + ", updatedTime=" + updatedTime + ")";
        }

        public final boolean getBanned() {
            return this.banned;
        }

        public final String getContent() {
            return this.content;
        }

        public final long getCreatedTime() {
            return this.createdTime;
        }

        public final int getId() {
            return this.id;
        }

        public final int getLectureID() {
            return this.lectureID;
        }

        public final int getLikeCount() {
            return this.likeCount;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this CheckIn; null
         * if never set and absent from the JSON.
         */
        public final ArrayList<Resource> getResources() {
            return this.resources;
        }

        public final long getUpdatedTime() {
            return this.updatedTime;
        }

        public final User getUser() {
            return this.user;
        }

        public final void setBanned(boolean banned) {
            this.banned = banned;
        }



        public final void setContent(String content) {
            this.content = content;
        }

        public final void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setLectureID(int lectureID) {
            this.lectureID = lectureID;
        }

        public final void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public final void setResources(ArrayList<Resource> resources) {
            this.resources = resources;
        }

        public final void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public final void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * Base of Audio and Video. url starts as an empty string, so it is non-null when the url key
     * is missing from the JSON or the object is built with new; needPlay is read from a key named
     * needPlay.
     */
    public static class Image implements Serializable{
        private boolean needPlay;
        private String url = "";

        @Override
        public String toString() {
            return "Image(needPlay=" + this.needPlay + ", url='" + this.url + "')";
        }

        public final boolean getNeedPlay() {
            return this.needPlay;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setNeedPlay(boolean needPlay) {
            this.needPlay = needPlay;
        }

        /**
         * Each String setter in these models calls Intrinsics.e with the value and "<set-?>" before
         * storing it. Keep that call ahead of the assignment.
         */
        public final void setUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "<set-?>");
            this.url = url;
        }
    }

    /**
     * Wraps one CheckIn with three flags that Gson reads from keys named checkin, isHistory, liked
     * and placeholder. The accessors for isHistory are isHistory() and setHistory, but Gson uses
     * the field name, not these methods. Item has no toString, so a list of Item prints in
     * Object's default form.
     */
    public static final class Item implements Serializable{
        private CheckIn checkin;
        private boolean isHistory;
        private boolean liked;
        private boolean placeholder;

        public final CheckIn getCheckin() {
            return this.checkin;
        }

        public final boolean getLiked() {
            return this.liked;
        }

        public final boolean getPlaceholder() {
            return this.placeholder;
        }

        public final boolean isHistory() {
            return this.isHistory;
        }

        public final void setCheckin(CheckIn checkin) {
            this.checkin = checkin;
        }

        public final void setHistory(boolean isHistory) {
            this.isHistory = isHistory;
        }

        public final void setLiked(boolean liked) {
            this.liked = liked;
        }

        public final void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
        }
    }

    /**
     * Holder for one media item: type is a free string, and image, audio and video are separate
     * fields. Nothing here checks that the filled field matches type, so readers should null-check
     * the one they use.
     */
    public static final class Resource implements Serializable{
        private Audio audio;
        private Image image;
        private String type = "";
        private Video video;

        public String toString() {
            String type = this.type;
            Image image = this.image;
            Audio audio = this.audio;
            Video video = this.video;
            return "Resource(type=" + type + ", image=" + image + ", audio=" + audio + ", video=" + video + ")";
        }

        public final Audio getAudio() {
            return this.audio;
        }

        public final Image getImage() {
            return this.image;
        }

        public final String getType() {
            return this.type;
        }

        public final Video getVideo() {
            return this.video;
        }

        public final void setAudio(Audio audio) {
            this.audio = audio;
        }

        public final void setImage(Image image) {
            this.image = image;
        }

        /**
         * Unlike the other String setters in these models, this one stores any value with no null
         * check, so getType can return null after setType(null).
         */
        public final void setType(String type) {
            this.type = type;
        }

        public final void setVideo(Video video) {
            this.video = video;
        }
    }

    /**
     * id is a boxed Long starting at 0L. setId accepts null, and unboxing a null from getId into a
     * long throws NullPointerException. avatar and name start empty, and their setters reject null
     * through Intrinsics.checkNotNullParameter.
     */
    public static final class User implements Serializable{
        private String avatar = "";
        private Long id = 0L;
        private String name = "";

        public final String getAvatar() {
            return this.avatar;
        }

        public final Long getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setAvatar(String avatar) {
            Intrinsics.checkNotNullParameter(avatar, "<set-?>");
            this.avatar = avatar;
        }

        public final void setId(Long id) {
            this.id = id;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }
    }

    /**
     * Adds coverUrl from the cover_url key on top of Audio's length and Image's url and needPlay,
     * so one Video carries all four.
     */
    public static final class Video extends Audio implements Serializable{
        @SerializedName("cover_url")
        private String coverUrl;

        /**
         * Sets coverUrl to an empty string, so a Video built with new, or by Gson through this
         * no-arg constructor, never starts with a null cover.
         */
        public Video() {
            String emptyUrl = "";
            this.coverUrl = emptyUrl;
        }

        public String toString() {
            super.toString();

            // With coverUrl "c.jpg", length 5 and url "v.mp4" the result is
            // Video(coverUrl='c.jpg') Audio(audioLength='5')  Image(needPlay=false, url='v.mp4').
            return "Video(coverUrl='" + this.coverUrl + "') "+super.toString() + "";
        }

        public final String getCoverUrl() {
            return this.coverUrl;
        }

        public final void setCoverUrl(String coverUrl) {
            Intrinsics.checkNotNullParameter(coverUrl, "<set-?>");
            this.coverUrl = coverUrl;
        }
    }

    /**
     * Returns the live list, or null if it was neither set nor present in the JSON; getItems
     * behaves the same way.
     */
    public final ArrayList<Item> getCheckins() {
        return this.checkins;
    }

    public final ArrayList<Item> getItems() {
        return this.items;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setCheckins(ArrayList<Item> checkins) {
        this.checkins = checkins;
    }

    public final void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
