/*
 * Plain holder pairing a custom event id with its parameter values as a single string; both are
 * null until set.
 */
package com.zenlemex.bean;

public class CustomParameter {
    // 自定义事件唯一id
    private String eventId;
    // 自定义事件参数
    private String values;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }


}
