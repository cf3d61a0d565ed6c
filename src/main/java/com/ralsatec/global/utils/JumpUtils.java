/*
 * Opens a URL by handing it to any activity that handles ACTION_VIEW. Failures are logged and
 * never thrown to the caller.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class JumpUtils {

    public static void openUrl(Activity activity, String url) {

        try {

            // Null or empty URLs are dropped before any Intent is built.
            if (url == null || url.isEmpty()) {
                Log.d("Jump_App_Utils", "url is null or empty.");
                return;
            }

            Log.d("Jump_App_Utils", "url:" + url);

            launchUri(activity, url);

        } catch (Exception e) {
            Log.d("Jump_App_Utils", "jump url is error");
        }
    }

    public static void launchUri(final Activity activity, String uri) {
        try {
            Intent i = new Intent();

            i.setAction(Intent.ACTION_VIEW);

            i.setData(Uri.parse(uri));

            // startActivity throws when no installed app can handle the URI. The exception is
            // logged here instead of reaching the caller.
            activity.startActivity(i);
        } catch (Exception e) {
            Log.d("Jump_App_Utils", "jump to uri error");
            e.printStackTrace();
        }
    }

}
