/*
 * Stand-in for the Facebook SDK (com.facebook.share), written from the calls the app makes.
 * Direct posting without UI: needs a signed-in user; the post id is computed from the user and the content.
 */
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Share needs a logged-in user"));
            return;
        }
        String shared = content.describe();
        if (shared == null) {
            callback.onError(new FacebookException("Share content holds nothing to share"));
            return;
        }
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + Integer.toHexString(shared.hashCode())));
    }
}
