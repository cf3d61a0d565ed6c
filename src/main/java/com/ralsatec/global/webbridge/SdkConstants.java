package com.ralsatec.global.webbridge;

import org.json.JSONObject;

/**
 * JS 桥的 JSON 转换
 */
public class SdkConstants {

    /**
     * 解析 JSON 对象文本，无效时返回 null。
     */
    public static JSONObject parseJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 结果转为 JSON 文本（使用共享的 Gson）。
     */
    public static String toJson(Object value) {
        return JsScripts.getGson().toJson(value);
    }
}
