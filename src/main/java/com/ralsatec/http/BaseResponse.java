package com.ralsatec.http;

import android.util.Log;

import org.json.JSONObject;

public class BaseResponse {
    public int code;
    public String message;
    public String tip;
    public String details;

    public void parse(JSONObject jo) {
        try {
            this.code = jo.optInt("code", -9999);
            this.tip = jo.optString("msg");

            JSONObject error = jo.optJSONObject("error");
            if (null != error) {
                this.code = error.optInt("code", -999);
                this.message = error.optString("message");
                this.tip = error.optString("tip");
                this.details = error.optString("details");

                String info = "server.record:" + "\n"
                        + "{" + "\n"
                        + "\t" + "\"error\": {" + "\n"
                        + "\t\t" + "\"code\": " + code + "," + "\n"
                        + "\t\t" + "\"message\": \"" + message + "\"," + "\n"
                        + "\t\t" + "\"tip\": \"" + tip + "\"," + "\n"
                        + "\t\t" + "\"details\": \"" + details + "\"" + "\n"
                        + "\t" + "}" + "\n"
                        + "}";
                Log.d("frameLib", info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
