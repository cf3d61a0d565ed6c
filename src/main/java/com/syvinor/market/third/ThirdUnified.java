/*
 * A channel object for ThirdChannel.UNIFIED that does no work of its own but repeats each purchase
 * and event call on every other object held in ThirdRegistry. It reads the registry's live
 * collection at call time, so it reaches whatever initChannels or the lazy logging paths have
 * stored by then. Its lifecycle and permission callbacks are empty, so registry dispatch passes
 * through it without effect.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Collection;
import java.util.Map;

public class ThirdUnified extends BaseThird {
    public ThirdUnified(Context context){
        super(context);
    }
    @Override
    void init(Map<String, Object> thirdConfig) {

    }
    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.UNIFIED;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {
        // An empty registry makes the call a no-op.
        Collection<IThird> thirdInstances = ThirdRegistry.getThirdInstances();
        if (thirdInstances != null && thirdInstances.size() > 0) {
            for (IThird third : thirdInstances) {
                // Skipping ThirdUnified instances stops a unified object that is itself in the map
                // from calling its own method again without end. Null entries left by a failed
                // creation are skipped too.
                if (third != null && !(third instanceof ThirdUnified)){
                    third.logPurchase(orderId, amount, currency);
                }
            }
        }
    }

    @Override
    public void sendEvent(String eventName, Bundle bundle) {
        Collection<IThird> thirdInstances = ThirdRegistry.getThirdInstances();
        if (thirdInstances != null && thirdInstances.size() > 0) {
            for (IThird third : thirdInstances) {
                if (third != null && !(third instanceof ThirdUnified)){
                    third.sendEvent(eventName, bundle);
                }
            }
        }
    }

    @Override
    public void sendEvent(String eventName, Double event, Bundle bundle) {
        Collection<IThird> thirdInstances = ThirdRegistry.getThirdInstances();
        if (thirdInstances != null && thirdInstances.size() > 0) {
            for (IThird third : thirdInstances) {
                if (third != null && !(third instanceof ThirdUnified)){
                    third.sendEvent(eventName, event, bundle);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
