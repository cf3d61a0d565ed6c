/*
 * Hands a URL to whichever installed app handles ACTION_VIEW for it. openUrl screens out null or
 * empty input and delegates to startViewIntent. openFacebookUrl first tries a facebook client URI
 * that wraps the link, then falls back to the plain link. Every failure is logged and swallowed,
 * so callers get neither a result nor an exception.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class AppJumpUtils {

    private static final String TAG = "Jump_App_Utils";

    /**
     * 通过链接跳转第三方App
     *
     * @param url
     */
    public static void openUrl(Activity activity, String url) {
        try {
            // Only null or empty input returns early; a malformed but non-empty url is still
            // handed to intent resolution, whose failure is caught in startViewIntent.
            if (url == null || url.isEmpty()) {
                Log.d(TAG, "url is null or empty.");
                return;
            }
            Log.d(TAG, "url:" + url);
            startViewIntent(activity, url);
        } catch (Exception e) {
            Log.d(TAG, "jump url is error");
        }
    }

    private static void startViewIntent(Activity activity, String url) {
        try {
            Intent jumpIntent = new Intent();
            jumpIntent.setAction(Intent.ACTION_VIEW);
            jumpIntent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the target app start in a task of its own rather than on
            // the caller's back stack.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(jumpIntent);
        } catch (Exception e) {
            Log.d(TAG, "jump to uri error");
            e.printStackTrace();
        }
    }

    // 优先用 facebook 客户端打开链接，失败时直接打开原链接
    private static void openFacebookUrl(Activity activity, String url) {
        try {
            Intent jumpIntent = new Intent();
            jumpIntent.setAction(Intent.ACTION_VIEW);
            try {
                // The whole link is appended unencoded after href=. If no app resolves this URI,
                // startActivity throws and the inner catch retries with the plain link on the same
                // intent.
                jumpIntent.setData(Uri.parse("fb://facewebmodal/f?href=" + url));
                activity.startActivity(jumpIntent);
            } catch (Exception e) {
                Log.d(TAG, "special deal facebook url error");
                jumpIntent.setData(Uri.parse(url));
                activity.startActivity(jumpIntent);
            }
        } catch (Exception e) {
            Log.d(TAG, "jump to facebook error");
            e.printStackTrace();
        }
    }
}
