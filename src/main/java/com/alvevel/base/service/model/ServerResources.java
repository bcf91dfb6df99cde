/*
 * Describes one media item as a type string with image, audio or video parts. The two static
 * factories build local entries from a uri, setting isLocal and isVideo and filling the url field
 * that Video inherits from Image through Audio.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResources implements Serializable {
    public static class Image implements Serializable{

        public String url;


    }

    public static class Video extends Audio implements Serializable{


        public String coverUri;

        @SerializedName("cover_url")
        public String coverUrl;
    }

    public static class Audio extends Image implements Serializable{
        @SerializedName("duration_secs")
        public String durationSecs;
    }


    public String type;
    public Image image;
    public Audio audio;
    public Video video;

    public boolean isVideo;

    /**
     * Marked transient, so both Java serialization and Gson's default settings skip it, and it
     * reads false after either round trip.
     */
    public transient boolean isLocal;

    public static ServerResources getImage(String uri){
        ServerResources serverResource = new ServerResources();
        serverResource.type = "image";
        serverResource.image = new Image();
        serverResource.image.url = uri;
        serverResource.isVideo = false;
        serverResource.isLocal = true;
        return serverResource;
    }

    /**
     * Leaves image null and puts the uri into the Video's inherited url; coverUrl and coverUri
     * stay null.
     */
    public static ServerResources getVideo(String uri){
        ServerResources serverResource = new ServerResources();
        serverResource.type = "video";
        serverResource.video = new Video();
        serverResource.isVideo = true;
        serverResource.video.url = uri;
        serverResource.isLocal = true;
        return serverResource;
    }
}
