/* Stand-in for the AppsFlyer SDK's deep link (not part of the app): the click event's values. */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject clickEvent;

    public DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getDeepLinkValue() {
        return clickEvent.optString("deep_link_value", null);
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    public String getStringValue(String key) {
        return clickEvent.optString(key, null);
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
