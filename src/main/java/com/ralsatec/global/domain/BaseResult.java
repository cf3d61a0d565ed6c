/*
 * Common result for the response beans in this package: parseJson reads the top-level code and
 * msg. When an error object is present, it replaces them with the error's code and tip and logs
 * all four error fields.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult extends BaseJsonBean {
    private int code;
    private String msg;

    public int errorCode;
    public String message;
    public String tip;
    public String details;

    /**
     * The base version builds nothing and returns null.
     */
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getShortName() {
        return null;
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
        this.code = obj.optInt("code");
        this.msg = obj.optString("msg");

        // Example: {"code":0,"msg":"ok","error":{"code":401,"tip":"t"}} ends with getCode() 401
        // and getMsg() "t"; an error object without a code gives -999.
        JSONObject error = obj.optJSONObject("error");
        if (error != null) {
            errorCode = error.optInt("code", -999);
            message = error.optString("message");
            tip = error.optString("tip");
            details = error.optString("details");

            code = errorCode;
            msg = tip;

            String record = "server.record:\n"
                    + "{\n"
                    + "\t\"error\": {\n"
                    + "\t\t\"code\": " + errorCode + ",\n"
                    + "\t\t\"message\": \"" + message + "\",\n"
                    + "\t\t\"tip\": \"" + tip + "\",\n"
                    + "\t\t\"details\": \"" + details + "\"\n"
                    + "\t}\n"
                    + "}";

            Logger.d(record);
        }

    }

    /**
     * Returns this so calls can be chained, e.g. new BaseResult().setCode(1).setMsg("m").
     */
    public BaseResult setCode(int code) {
        this.code = code;
        return this;
    }

    public BaseResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
