package com.alvevel.base.service.model;

import ed.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * ent stays null until filled.
 */
public class PostAddCheckInResponse implements Serializable {
    @c_2("ent")
    public PostAddCheckInEnt ent;

    /**
     * Static, so it holds no outer instance and can be serialized alone.
     */
    public static class PostAddCheckInEnt implements Serializable {
        @c_2("id")
        public long id;

        @c_2("content")
        public String content;

        @c_2("lecture_id")
        public long lecture_id;

        /**
         * The key "created_at" differs from the field name createdAt.
         */
        @c_2("created_at")
        public long createdAt;

        @c_2("resources")
        public List<ServerResources> resources;
    }
}
