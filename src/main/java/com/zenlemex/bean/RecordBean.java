package com.zenlemex.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 单条 BDC 事件记录：event_id / event_name 以及其余参数组成的 extra（JSON 字符串）。
 */
public class RecordBean {
    private final String eventId;
    private final String eventName;
    private final String extra;
    private final long time;

    public RecordBean(Map<String, String> values) {
        JSONObject extraJson = new JSONObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!"event_id".equals(entry.getKey()) && !"event_name".equals(entry.getKey())) {
                try {
                    extraJson.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        this.eventId = values.get("event_id");
        this.eventName = values.get("event_name");
        this.extra = extraJson.toString();
        this.time = System.currentTimeMillis();
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The record as the log store receives it: the event, its extra, the device fields and the
     * app and channel fields.
     */
    public JSONObject toJson(ServerBean serverBean, Map<String, String> appInfo) throws JSONException {
        JSONObject json = new JSONObject(serverBean.toString());
        for (Map.Entry<String, String> entry : appInfo.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        json.put("event_id", eventId);
        json.put("event_name", eventName);
        json.put("extra", extra);
        json.put("event_time", time);
        return json;
    }
}
