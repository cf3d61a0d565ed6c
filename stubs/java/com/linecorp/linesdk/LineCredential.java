/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), written from the calls the app makes.
 * Credential of a login.
 */
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
