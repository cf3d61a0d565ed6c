/*
 * Abstract base for JSON-backed beans: each constructor forwards its source to parseJson, which
 * does nothing here until a subclass overrides it.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.httplibrary.ResponseResult;

import org.json.JSONObject;

public abstract class BaseJsonBean extends ResponseResult {
    public BaseJsonBean() {
    }

    public BaseJsonBean(String src) throws Exception {
        this.parseJson(src);
    }

    public BaseJsonBean(JSONObject src) {
        this.parseJson(src);
    }

    @Override
    public void parseJson(JSONObject src) {
    }
}
