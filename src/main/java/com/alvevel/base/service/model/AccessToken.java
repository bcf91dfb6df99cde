package com.alvevel.base.service.model;

import json.ConfigKey;

/**
 * The token starts empty instead of null. expire_time starts at 0.
 */
public final class AccessToken {
	@ConfigKey("access_token")
	public String accessToken = "";
	@ConfigKey("expire_time")
	public long expireTime;

	@Override
	  public String toString() {
	    return "AccessToken(accessToken='" + accessToken + "', expireTime=" + expireTime + ")";
	  }
}
