package com.syvinor.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets an adapter view supply extra properties for the item that was clicked.
 */
public interface AdapterViewItemTrackProperties {
    /**
     * 采集 item 自定义属性
     *
     * @param position item 位置
     * @return JSONObject
     */
    JSONObject getSensorsItemTrackProperties(int position) throws JSONException;
}
