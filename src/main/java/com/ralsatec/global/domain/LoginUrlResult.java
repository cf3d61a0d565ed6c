/*
 * Reads the shared result fields, then loginUrl, which is an empty string when absent.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class LoginUrlResult extends BaseResult {
	public String loginUrl;
	
	public String getLoginUrl() {
		return loginUrl;
	}

	@Override
	public void parseJson(JSONObject o) {
		super.parseJson(o);
		loginUrl = o.optString("loginUrl", "");
	}
}
