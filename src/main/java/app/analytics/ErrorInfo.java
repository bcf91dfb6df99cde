/*
 * Collects error fields and serializes them into the flat error_info object shown in the class
 * comment; the setters fill fields and toJson reads them.
 */
package app.analytics;

import org.json.JSONObject;

/**
 * json格式
	"error_info": {
		"module": "采集模块",
		"biz_domain": "业务线标识",
		"error_code":"错误码",
		"sub_error_code":"子错误码",
		"url":"请求URL地址",
		"custom":"自定义"
	}
 */
public class ErrorInfo {
	private String module = null;
	private String bizDomain = null;
	private Integer errorCode = null;
	private Integer subErrorCode = null;
	private String url = null;
	private String custom = null;
	
	/**
	 * Fields still null are left out, because org.json's put removes a key given a null value; if
	 * a put throws, the result is an empty string rather than partial JSON.
	 */
	protected String toJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("module", this.module);
			data.put("biz_domain", this.bizDomain);
			data.put("error_code", this.errorCode);
			data.put("sub_error_code", this.subErrorCode);
			data.put("url", this.url);
			data.put("custom", this.custom);
		} catch (Exception e) {
			return "";
		}
		return data.toString();
	}

	public void setBizDomain(String bizDomain) {
		this.bizDomain = bizDomain;
	}



	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
