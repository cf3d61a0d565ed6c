/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk.auth.internal), written from the calls the app makes.
 * The LINE login screen: signs in the device's user, computed from the channel id and the app's package; without a channel id it reports an error.
 */
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    public static final String EXTRA_CHANNEL_ID = "stub.line.channelId";
    public static final String EXTRA_USER_ID = "stub.line.userId";
    public static final String EXTRA_DISPLAY_NAME = "stub.line.displayName";
    public static final String EXTRA_TOKEN = "stub.line.token";
    public static final String EXTRA_ERROR = "stub.line.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        Intent data = new Intent();
        if (channelId == null || channelId.isEmpty()) {
            data.putExtra(EXTRA_ERROR, "channel id is required");
        } else {
            String userId = "U" + Integer.toHexString((channelId + "|" + getPackageName()).hashCode());
            data.putExtra(EXTRA_USER_ID, userId);
            data.putExtra(EXTRA_DISPLAY_NAME, "LINE " + userId);
            data.putExtra(EXTRA_TOKEN, "line." + Integer.toHexString((userId + "|" + channelId).hashCode()));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
