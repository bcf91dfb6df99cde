package com.alvevel.base.service.model;

import ed.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a filled resources list requires ServerResources to be Serializable.
 */
public class PostAddCheckInRequest implements Serializable {

    @c_2("content")
    public String content;

    @c_2("lecture_id")
    public long lecture_id;

    @c_2("resources")
    public List<ServerResources> resources;
}
