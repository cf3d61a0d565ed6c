/*
 * Adds Google Play Games sign-in as a login channel, reporting the outcome through an
 * OnLoginListener. init initialises the Play Games SDK, which has to happen before login is
 * called. login first asks whether the player is already authenticated and starts the interactive
 * sign-in only if not. Once authenticated, toLogin requests a server auth code using a web client
 * id read from the app's metadata, then fetches the current player. It builds a LoginResult with
 * the player id as uid and open id and the server auth code as access token. Each async step
 * passes its failure to the listener, and a sign-in that finishes unauthenticated is reported as a
 * cancel.
 */
package com.ralsatec.global.third.playgame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class ThirdPlayGame extends BaseThird {

    private static final String TAG = "hgsdk.google.play.game";

    public ThirdPlayGame(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.PLAY_GAME;
    }

    @Override
    public void init(Map<String, Object> params) {
        Log.d(TAG, "init.");
        PlayGamesSdk.initialize(getActivity());
    }

    @Override
    public boolean isSessionValid() {
        // Always false, so callers cannot reuse an existing session and must go through login.
        return false;
    }

    @Override
    public void login(OnLoginListener onLoginListener) {
        Log.d(TAG, "start google play game login.");
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(mActivity);

        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            boolean isAuthenticated = false;
            // A failed isAuthenticated task leaves the flag false, so an error during the check
            // falls through to the interactive sign-in rather than failing the login.
            if (task.isSuccessful()) {
                AuthenticationResult result = task.getResult();
                isAuthenticated = result.isAuthenticated();
            }
            // Both the already-authenticated path and a successful interactive sign-in end in
            // toLogin, so the token and player requests are written once.
            if (isAuthenticated) {
                // Continue with sign-in flow
                toLogin(onLoginListener);
            } else {
                // Not signed in yet: start the interactive sign-in flow
                gamesSignInClient.signIn().addOnCompleteListener(task1 -> {
                    // A failed sign-in task is reported to the listener as a failure.
                    if (!task1.isSuccessful()) {
                        Log.d(TAG, "error:" + task1.getException());
                        if (onLoginListener != null) {
                            onLoginListener.onLoginFailed(getChannel(), "Google Play Game sign in error:" + task1.getException());
                        }
                        return;
                    }
                    // A task that completes successfully but reports no authentication is treated
                    // as the user backing out, and the listener gets onLoginCancel instead of a
                    // failure.
                    boolean authenticated = task1.getResult().isAuthenticated();
                    Log.d(TAG, "isAuthenticated:" + authenticated);
                    if (authenticated) {
                        toLogin(onLoginListener);
                    } else if (onLoginListener != null) {
                        onLoginListener.onLoginCancel(getChannel());
                    }
                });
            }
        });
    }

    private void toLogin(OnLoginListener onLoginListener) {
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(mActivity);
        // The web client id is read from manifest metadata on every login, so changing it needs a
        // rebuild of the app, not a code change.
        String clientId = CommonUtils.getMetaData(mActivity, "com.google.play.game.web.client.id");
        // An empty id, or one still equal to the literal brace-wrapped value, cannot request a
        // server auth code, so login fails at once before any network call.
        if (TextUtils.isEmpty(clientId) || "{global_google_play_game_web_id}".equals(clientId)) {
            Logger.d(TAG, "play game ...client id is empty, return");
            onLoginListener.onLoginFailed(getChannel(), "请前往中台完善Google Play Game登录方式的参数配置，并重新出包测试。");
            return;
        }

        // This method sets the client id needed to request the server auth code.
        // The server auth code is returned as a String in the task result.
        gamesSignInClient.requestServerSideAccess(clientId, /* forceRefreshToken= */ true)
                .addOnCompleteListener(task -> {
                    // The player lookup is nested in this callback so that serverAuthToken is
                    // already known when the LoginResult is built.
                    if (task.isSuccessful()) {
                        String serverAuthToken = task.getResult();

                        PlayGames.getPlayersClient(getActivity()).getCurrentPlayer()
                                .addOnCompleteListener(task1 -> {
                                    if (task1.isSuccessful()) {
                                        String id = task1.getResult().getPlayerId();

                                        // The player id fills both uid and openId, and the server
                                        // auth code goes in the access token for a backend to
                                        // exchange.
                                        LoginResult loginResult = new LoginResult(getChannel());
                                        loginResult.setUid(id);
                                        loginResult.setOpenId(id);
                                        loginResult.setAccessToken(serverAuthToken);
                                        loginResult.setUsername(task1.getResult().getDisplayName());

                                        Log.i(TAG, "id:" + id + "\n" +
                                                "name:" + task1.getResult().getDisplayName());

                                        if (onLoginListener != null) {
                                            onLoginListener.onLoginSucceed(getChannel(), loginResult);
                                        }
                                    } else {
                                        // A player lookup failure is reported even though the auth
                                        // code was obtained, so the listener never receives a
                                        // partial result.
                                        Exception e = task1.getException();
                                        Log.d(TAG, "error:" + e);
                                        if (onLoginListener != null)
                                            onLoginListener.onLoginFailed(getChannel(), "get user player id error:" + task1.getException().getMessage());
                                    }
                                });

                    } else {
                        // A failed auth-code request stops the flow before the player lookup, and
                        // the exception message is passed on to the listener.
                        Exception e = task.getException();
                        Log.d(TAG, "error:" + e);
                        if (onLoginListener != null)
                            onLoginListener.onLoginFailed(getChannel(), "get Google Play Game serverAuthToken error:" + task.getException().getMessage());
                    }
                });

    }

}
