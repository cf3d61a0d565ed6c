package com.ralsatec.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralsatec.error.ErrorUtils;

/**
 * Opens an app link (usdkultra:url=...) in the system browser: the link's url parameter when there
 * is one, else the link itself.
 */
public class ExternalBrowserUtils {

    public static void openExternalBrowser(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        try {
            Uri target = uri;
            String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
            if (url == null) {
                String ssp = uri.getSchemeSpecificPart();
                int i = ssp == null ? -1 : ssp.indexOf("url=");
                if (i >= 0) {
                    url = Uri.decode(ssp.substring(i + 4));
                }
            }
            if (url != null) {
                target = Uri.parse(url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
