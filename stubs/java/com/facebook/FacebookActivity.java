/*
 * Stand-in for the Facebook SDK (com.facebook), written from the calls the app makes.
 * The Facebook UI (login and share dialog): login signs in the device's user, computed from the app id and the app's package; a share posts and returns a post id computed from the content, or an error when the content holds nothing to share.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACTION = "stub.fb.action";
    public static final String EXTRA_APP_ID = "stub.fb.appId";
    public static final String EXTRA_CONTENT = "stub.fb.content";
    public static final String EXTRA_USER_ID = "stub.fb.userId";
    public static final String EXTRA_NAME = "stub.fb.name";
    public static final String EXTRA_TOKEN = "stub.fb.token";
    public static final String EXTRA_POST_ID = "stub.fb.postId";
    public static final String EXTRA_ERROR = "stub.fb.error";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (appId == null || appId.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        String userId = Long.toString((appId + "|" + getPackageName()).hashCode() & 0xffffffffL);
        if (ACTION_LOGIN.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
            data.putExtra(EXTRA_USER_ID, userId);
            data.putExtra(EXTRA_NAME, "FB User " + userId);
            data.putExtra(EXTRA_TOKEN, "EAA" + Integer.toHexString((userId + "|" + appId).hashCode()));
        } else if (getIntent().getStringExtra(EXTRA_CONTENT) == null) {
            data.putExtra(EXTRA_ERROR, "Share content holds nothing to share");
        } else {
            data.putExtra(EXTRA_POST_ID, userId + "_" + Integer.toHexString(String.valueOf(getIntent().getStringExtra(EXTRA_CONTENT)).hashCode()));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
