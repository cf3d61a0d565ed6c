/*
 * Stand-in for the Facebook SDK (com.facebook.share.widget), written from the calls the app makes.
 * Share dialog: opens the stand-in Facebook UI for result (request code 64207); the result comes back through the registered CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in UI handles every content type once the SDK is initialised. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return FacebookSdk.isInitialized();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager");
        }
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE);
        intent.putExtra(FacebookActivity.EXTRA_APP_ID, FacebookSdk.getApplicationId());
        intent.putExtra(FacebookActivity.EXTRA_CONTENT, content.describe());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
