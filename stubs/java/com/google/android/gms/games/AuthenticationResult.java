/*
 * Stand-in for Google Play Games services v2 (com.google.android.gms.games), written from the calls the app makes.
 * Whether the player is signed in.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
