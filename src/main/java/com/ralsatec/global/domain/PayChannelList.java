/*
 * Holds the payment channels from the response's paytypeList array, each parsed by PayChannel
 * itself.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.third.pay.PayChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelList extends BaseResult {
    public PayChannel[] payChannels;

    @Override
    public void parseJson(JSONObject src) {
        super.parseJson(src);
        JSONArray arr = src.optJSONArray("paytypeList");
        // A missing or empty array leaves payChannels null, never a zero-length array, so callers
        // test for null.
        if (arr == null || arr.length() == 0) {
            payChannels = null;
        } else {
            payChannels = new PayChannel[arr.length()];
            for (int i = 0, len = arr.length(); i < len; ++i) {
                payChannels[i] = new PayChannel();
                payChannels[i].parseJson(arr.optJSONObject(i));
            }
        }
    }

    /**
     * Serializes the channels back to a JSON array through buildJson, or returns an empty string
     * when payChannels is null. If buildJson throws, the error is printed and the entries added so
     * far are returned.
     */
    @Override
    public String toString() {
        if (payChannels != null) {
            JSONArray arr = new JSONArray();
            try {
                for (PayChannel pc : payChannels) {
                    arr.put(pc.buildJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return arr.toString();
        }
        return "";
    }
}
