/*
 * Stand-in for Google Play services (com.google.android.gms.auth.api.signin.internal), written from the calls the app makes.
 * The account chooser: picks the device's one account (computed from the app's package) and returns it with an id token computed from the web client id; with no client id the sign-in fails.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "stub.signin.clientId";
    public static final String EXTRA_EMAIL = "stub.signin.email";
    public static final String EXTRA_ACCOUNT_EMAIL = "stub.signin.accountEmail";
    public static final String EXTRA_DISPLAY_NAME = "stub.signin.displayName";
    public static final String EXTRA_ID_TOKEN = "stub.signin.idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        if (clientId == null || clientId.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String name = "player" + Integer.toHexString(getPackageName().hashCode());
        String email = name + "@gmail.com";
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT_EMAIL, email);
        data.putExtra(EXTRA_DISPLAY_NAME, name);
        data.putExtra(EXTRA_ID_TOKEN, "gid." + Integer.toHexString((clientId + "|" + email).hashCode()));
        setResult(RESULT_OK, data);
        finish();
    }
}
