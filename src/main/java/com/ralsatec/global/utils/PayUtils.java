/*
 * Hands a payment off to another app. Query parameters of a launch URI are decoded, the target
 * package is checked, and an ACTION_VIEW intent is started for a result, with failures reported to
 * an OnPayListener.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ralsatec.global.third.interfaces.OnPayListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PayUtils {
    public static void notifyPayFailed(String message, OnPayListener listener) {
        if (listener != null) {
            // A null listener makes this call do nothing.
            listener.onPayFailed(null, message);
        }
    }

    public static String decodeOrderParam(String encoded) {
        try {
            // Decodes in three steps: URL-decode, then Base64-decode, then URL-decode the
            // resulting UTF-8 text again. Only UnsupportedEncodingException maps to ""; other
            // errors reach the caller, and both callers here catch them.
            byte[] decoded = Base64.decode(URLDecoder.decode(encoded, "UTF-8"), Base64.NO_WRAP);
            return URLDecoder.decode(new String(decoded, StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOrderNum(String url) {
        try {
            // A missing, empty or undecodable orderNum gives "".
            String orderNum = decodeOrderParam(Uri.parse(url).getQueryParameter("orderNum"));
            if (TextUtils.isEmpty(orderNum)) {
                Logger.d("hgsdk", "getOrderNum...orderNum is empty");
                return "";
            }
            Logger.d("hgsdk", "getOrderNum...orderNum:" + orderNum);
            return orderNum;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isPackageInstalled(Activity context, String authority) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Returns false when no activity resolves a bare ACTION_VIEW intent, before the package is
        // even looked up.
        if (intent.resolveActivity(packageManager) == null) {
            return false;
        }
        try {
            packageManager.getPackageInfo(authority, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
    }

    public static void launchOsp(Activity context, Uri uri, OnPayListener payListener) {
        try {
            // The URI authority is used as the package name of the app to open.
            String pkg = uri.getAuthority();
            String path = decodeOrderParam(uri.getQueryParameter("path"));
            if (TextUtils.isEmpty(path)) {
                notifyPayFailed("launch path is empty", payListener);
                return;
            }
            Logger.d("hgsdk", "launchOsp...path:" + path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(path));
            Boolean installed = isPackageInstalled(context, pkg);
            // If that package is not installed, the intent stays implicit and the system picks any
            // app that handles the decoded path.
            if (installed == true) {
                intent.setPackage(pkg);
            }
            // The result comes back to the activity's onActivityResult with request code 10003.
            context.startActivityForResult(intent, 10003);
        } catch (Exception e) {
            notifyPayFailed("launch error:" + e.getMessage(), payListener);
            e.printStackTrace();
        }
    }

}
