/*
 * Base for response objects filled from JSON. The string form parses the text into a JSONObject
 * for the subclass and throws on malformed JSON.
 */
package com.ralsatec.global.httplibrary;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public abstract class ResponseResult implements Serializable, Cloneable {

    public void parseJson(String jsonData) throws Exception {
        parseJson(new JSONObject(jsonData));
    }

    public abstract void parseJson(JSONObject jsonObject);

}
