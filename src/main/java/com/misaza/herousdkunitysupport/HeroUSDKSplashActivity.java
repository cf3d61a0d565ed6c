/*
 * When SdkSplashActivity reports the splash has stopped, this opens HeroUSDKUnityPlayerActivity
 * and finishes itself, so Back does not return to the splash.
 */
package com.misaza.herousdkunitysupport;

import android.content.Intent;

import com.torsato.SdkSplashActivity;

public class HeroUSDKSplashActivity extends SdkSplashActivity {
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(HeroUSDKSplashActivity.this, HeroUSDKUnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
