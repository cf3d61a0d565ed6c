package com.hu.plugin.bloc;

import android.app.Activity;
import android.content.Intent;

import com.ralsatec.browser.Browser;

/**
 * The community pages open in the core's in-app browser; this hands the host's events to it.
 */
public class BlocSdk {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Browser.dispatchActivityResult(Browser.getCurrentActivity(), requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        if (Browser.getCurrentActivity() == null || Browser.getCurrentActivity() == activity) {
            Browser.dismissInstance();
        }
    }
}
