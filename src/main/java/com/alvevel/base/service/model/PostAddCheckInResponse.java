/*
 * Decodes a reply whose ent object holds an id, a created_at value and the same content,
 * lecture_id and resources keys that PostAddCheckInRequest sends.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostAddCheckInResponse implements Serializable {
    /**
     * This field stays null when the reply has no ent key, so callers must check it before reading
     * the id.
     */
    @SerializedName("ent")
    public PostAddCheckInEnt ent;

    public static class PostAddCheckInEnt implements Serializable {
        @SerializedName("id")
        public long id;

        @SerializedName("content")
        public String content;

        @SerializedName("lecture_id")
        public long lecture_id;

        @SerializedName("created_at")
        public long createdAt;

        @SerializedName("resources")
        public List<ServerResources> resources;
    }
}
