/*
 * Carries content text, a lecture_id and a list of ServerResources, which Gson writes under the
 * keys named in each SerializedName. Unset fields stay null or 0.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostAddCheckInRequest implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("lecture_id")
    public long lecture_id;

    @SerializedName("resources")
    public List<ServerResources> resources;
}
