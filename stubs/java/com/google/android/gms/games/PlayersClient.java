/*
 * Stand-in for Google Play Games services v2 (com.google.android.gms.games), written from the calls the app makes.
 * Current player: computed from the app's package once signed in.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    static String playerId(Activity activity) {
        return "g" + Long.toString(activity.getPackageName().hashCode() & 0xffffffffL);
    }

    public Task<Player> getCurrentPlayer() {
        if (!GamesSignInClient.signedIn) {
            return Task.forException(new ApiException(CommonStatusCodes.API_NOT_CONNECTED, "not signed in"));
        }
        final String id = playerId(activity);
        return Task.forResult(new Player() {
            @Override
            public String getPlayerId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return "Player " + id.substring(1, Math.min(id.length(), 5));
            }
        });
    }
}
