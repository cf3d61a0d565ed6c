/*
 * Stand-in for the Facebook SDK (com.facebook.login), written from the calls the app makes.
 * Login: opens the stand-in Facebook UI for result (request code 64206); the result, routed through the CallbackManager, sets the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static volatile LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager");
        }
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return;
            }
            String token = data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
            if (token == null) {
                callback.onError(new FacebookException("no access token"));
                return;
            }
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID), System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(accessToken.getUserId(), data.getStringExtra(FacebookActivity.EXTRA_NAME)));
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_LOGIN);
        intent.putExtra(FacebookActivity.EXTRA_APP_ID, FacebookSdk.getApplicationId());
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
