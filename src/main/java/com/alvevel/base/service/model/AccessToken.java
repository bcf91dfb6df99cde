/*
 * Gson model of an access token and its expire_time. accessToken starts as an empty string when
 * the key is absent.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

public final class AccessToken {
	@SerializedName("access_token")
	public String accessToken = "";
	@SerializedName("expire_time")
	public long expireTime;

	@Override
	  public String toString() {
	    return "AccessToken(accessToken='" + accessToken + "', expireTime=" + expireTime + ")";
	  }
}
