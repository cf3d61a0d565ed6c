package com.syvinor.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface used by activities that track their own AppViewScreen events.
 */
public interface ScreenAutoTracker {

    /**
     * Called by the SDK when it needs to send an automatic AppViewScreen event.
     *
     *
     * @return the url of the screen
     */
    String getScreenUrl();

    /**
     * Called by the SDK when it needs to send an automatic AppViewScreen event.
     * <p>
     *
     * @return Properties that should be associated with the event.
     */
    JSONObject getTrackProperties() throws JSONException;
}
