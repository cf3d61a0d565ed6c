/*
 * Splash screen driven by its base class. When onSplashStop fires, it opens IgameActivity and
 * finishes itself, so back navigation does not return to the splash.
 */
package com.meltalix.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.torsato.SdkSplashActivity;

public class IgameSplashActivity extends SdkSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, IgameActivity.class);
        startActivity(intent);
        finish();
    }

}
