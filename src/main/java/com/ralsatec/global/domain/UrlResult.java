/*
 * Reads the shared result fields, then url, which is an empty string when the key is absent.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class UrlResult extends BaseResult {
    public String url;

    public String getUrl() {
        return this.url;
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
        this.url = obj.optString("url", "");
    }
}
