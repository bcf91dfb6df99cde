/*
 * Holds one code string, which Gson matches by field name. The constructor sets it to empty so it
 * starts non-null.
 */
package com.alvevel.base.service.model;

public final class GetAuthCode {
	private String code;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	@Override public String toString() {
		return "GetAuthCode(" +
		       "code='" + code + '\'' +
		       ')';
	}

	public GetAuthCode() {
		code = "";
	}
}
