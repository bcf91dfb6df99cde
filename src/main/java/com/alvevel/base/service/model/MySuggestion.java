/*
 * Models a page of feedback entries for Gson. Each FeedBack holds content and category text, an
 * optional reply with its time and replying user, attached resources, and the User who wrote it.
 * Strings start as "" and their setters reject null through checkNotNullParameter. The lists and
 * nested objects have no null checks. The page fields more, offset and total are stored as given
 * and are not checked against the size of feedbacks.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class MySuggestion implements Serializable {
    /**
     * This list stays null until Gson decodes a feedbacks key or setFeedbacks is called, so
     * callers must check it before iterating.
     */
    private ArrayList<FeedBack> feedbacks;
    private boolean more;
    private int offset;
    private int total;

    public final ArrayList<FeedBack> getFeedbacks() {
        return this.feedbacks;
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

    public final void setFeedbacks(ArrayList<FeedBack> feedbacks) {
        this.feedbacks = feedbacks;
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

    public static final class FeedBack implements Serializable {
        /**
         * The JSON key created_at maps to createAt, and updated_at maps to updateAt. Fields
         * without an annotation, such as id, read the key that matches their own name.
         */
        @SerializedName("created_at")
        private long createAt;
        private long id;

        /**
         * Java serialization of a FeedBack succeeds only if each OriginalResource in this list is
         * itself Serializable.
         */
        private ArrayList<MainBookList.OriginalResource> resources;
        @SerializedName("updated_at")
        private long updateAt;
        /**
         * This field stays null when the JSON has no user object, so getUser must be checked
         * before reading a name or avatar.
         */
        private User user;

        /**
         * These fields default to "", so an entry without a reply returns "" from getReply rather
         * than null.
         */
        private String category = "";
        private String content = "";
        private String reply = "";
        /**
         * The JSON key reply_update_at fills replyTime, and reply_opuser fills replyUser. Renaming
         * either Java field is safe, but changing the annotation changes which JSON key is read.
         */
        @SerializedName("reply_update_at")
        private long replyTime;

        @SerializedName("reply_opuser")
        private String replyUser = "";

        public final String getCategory() {
            return this.category;
        }

        public final String getContent() {
            return this.content;
        }

        public final long getCreateAt() {
            return this.createAt;
        }

        public final long getId() {
            return this.id;
        }

        public final String getReply() {
            return this.reply;
        }

        public final long getReplyTime() {
            return this.replyTime;
        }

        public final String getReplyUser() {
            return this.replyUser;
        }

        public final ArrayList<MainBookList.OriginalResource> getResources() {
            return this.resources;
        }

        public final long getUpdateAt() {
            return this.updateAt;
        }

        public final User getUser() {
            return this.user;
        }

        public final void setCategory(String category) {
            // Setting a null category throws before the assignment; the other String setters in
            // this file behave the same way.
            Intrinsics.checkNotNullParameter(category, "<set-?>");
            this.category = category;
        }

        public final void setContent(String content) {
            Intrinsics.checkNotNullParameter(content, "<set-?>");
            this.content = content;
        }

        public final void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setReply(String reply) {
            Intrinsics.checkNotNullParameter(reply, "<set-?>");
            this.reply = reply;
        }

        public final void setReplyTime(long replyTime) {
            this.replyTime = replyTime;
        }

        public final void setReplyUser(String replyUser) {
            Intrinsics.checkNotNullParameter(replyUser, "<set-?>");
            this.replyUser = replyUser;
        }

        public final void setResources(ArrayList<MainBookList.OriginalResource> resources) {
            this.resources = resources;
        }

        public final void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public final void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * The author of a feedback entry: an id that defaults to 0, and a name and avatar that default
     * to "".
     */
    public static final class User implements Serializable {
        private long id;

        private String name = "";

        private String avatar = "";

        public final String getAvatar() {
            return this.avatar;
        }

        public final long getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setAvatar(String avatar) {
            Intrinsics.checkNotNullParameter(avatar, "<set-?>");
            this.avatar = avatar;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }
    }
}
