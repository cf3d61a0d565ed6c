/*
 * Reads the shared result fields, then status as an int, which is 0 when absent.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class StatusResult extends BaseResult {
	public int status;

	public int getStatus() {
		return this.status;
	}

	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
		this.status = obj.optInt("status");
	}
}
