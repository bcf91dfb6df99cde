/*
 * Describes one picture or video item by its remote URL and local URI, with optional cover,
 * subtitle and checksum fields. The three constructors each set isVideo in their own way. Two
 * items are equal when their pathUrl values match ignoring case, and hashCode folds case in the
 * same way, so equal items also share a hash in sets and maps.
 */
package com.alvevel.base.service.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaInfo implements Serializable {

	public String pathUrl;
	public String pathUri;
	public String name;
	public long time;
	public int mediaLength;
	/**
	 * Being transient, this field is skipped by Java serialization and comes back null on a
	 * deserialized copy.
	 */
	public transient Bitmap bitmap;
	public boolean isVideo = false;
	public String videoCoverUrl;
	public String videoCoverUri;
	public String srtUri = "";
	public String md5 = "";
	public String oriMd5 = "";

	public MediaInfo(){}
	public MediaInfo(String pathUrl, final String name, final long time,
					 final int mediaLength) {
		super();
		this.pathUrl = pathUrl;
		this.name = name;
		this.time = time;
		this.mediaLength = mediaLength;
		// Either test alone marks a video: "a.jpg" with mediaLength 12 counts as one, and so does
		// "a.mp4" with mediaLength 0.
		this.isVideo = isVideoUrl(pathUrl) || mediaLength > 0;
	}

	public static boolean isVideoUrl(String path) {
		// The suffix match is case-sensitive, so "clip.MP4" returns false; a null path throws
		// NullPointerException.
		return path.endsWith(".mp4") ||
				path.endsWith(".3gp") ||
				path.endsWith(".mkv") ||
				path.endsWith(".webm") ||
				path.endsWith(".avi") ||
				path.endsWith(".mov") ||
				path.endsWith(".m4v") ||
				path.endsWith(".wmv") ||
				path.endsWith(".flv");
	}

	public MediaInfo(String pathUrl,String pathUri) {
		super();
		this.pathUri = pathUri;
		this.pathUrl = pathUrl;
		// This constructor always makes a non-video item and leaves name, time and mediaLength at
		// their defaults.
		this.isVideo = false;
	}

	public MediaInfo(String pathUrl,String pathUri, String videoCoverUri,String videoCoverUrl,int mediaLength, String srtUri) {
		super();
		this.pathUrl = pathUrl;
		this.pathUri = pathUri;
		this.mediaLength = mediaLength;
		this.videoCoverUrl = videoCoverUrl;
		this.videoCoverUri = videoCoverUri;
		this.isVideo = true;
		this.srtUri = srtUri;
	}

	@Override
	public boolean equals(Object o) {
		try {
			MediaInfo info = ((MediaInfo) o);
			// A null argument casts without error and fails the identity test, and so does any
			// item whose own pathUrl is null. A non-MediaInfo argument throws ClassCastException
			// and drops to Object.equals.
			if (info == null || this.pathUrl == null) {
				return this == o;
			}
			return this.pathUrl.equalsIgnoreCase(info.pathUrl);
		} catch (ClassCastException c) {
			c.printStackTrace();
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		if (pathUrl == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < pathUrl.length(); i++) {
			// Taking the lower case of the upper-cased char matches the way equalsIgnoreCase
			// compares chars, so "A.mp4" and "a.MP4" get the same hash, as equals requires.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(pathUrl.charAt(i)));
		}
		return h;
	}


	@Override
	public String toString() {
		return "MediaInfo{" +
				"path='" + pathUrl + '\'' +
				", name='" + name + '\'' +
				", time=" + time +
				", mediaLength=" + mediaLength +
				", bitmap=" + bitmap +
				", isVideo=" + isVideo +
				'}';
	}
}
