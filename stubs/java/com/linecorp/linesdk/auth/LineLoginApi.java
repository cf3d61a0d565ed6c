/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk.auth), written from the calls the app makes.
 * Login intent (to the stand-in LINE login screen) and its result.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra(LineAuthenticationActivity.EXTRA_CHANNEL_ID, channelId);
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("cancelled"));
        }
        String error = intent.getStringExtra(LineAuthenticationActivity.EXTRA_ERROR);
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(error));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(intent.getStringExtra(LineAuthenticationActivity.EXTRA_USER_ID),
                        intent.getStringExtra(LineAuthenticationActivity.EXTRA_DISPLAY_NAME)),
                new LineCredential(new LineAccessToken(intent.getStringExtra(LineAuthenticationActivity.EXTRA_TOKEN))),
                null);
    }
}
