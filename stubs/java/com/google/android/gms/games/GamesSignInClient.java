/*
 * Stand-in for Google Play Games services v2 (com.google.android.gms.games), written from the calls the app makes.
 * Sign-in: not signed in at start; signIn() signs the device's player in; the server auth code is computed from the web client id and the player.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    static volatile boolean signedIn;
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        if (!PlayGamesSdk.initialized) {
            return Task.forException(new ApiException(CommonStatusCodes.DEVELOPER_ERROR, "PlayGamesSdk not initialized"));
        }
        signedIn = true;
        return Task.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!signedIn) {
            return Task.forException(new ApiException(CommonStatusCodes.API_NOT_CONNECTED, "not signed in"));
        }
        String player = PlayersClient.playerId(activity);
        return Task.forResult("4/" + Integer.toHexString((serverClientId + "|" + player).hashCode()));
    }
}
