/*
 * Serves device IDs and the install referrer to the web bridge. The two fetch methods lazily
 * create their own providers, kept apart from those in DeviceIdCache, and route them through
 * IdProvider.fetchBridge with the "devicesyn_local" preferences file. The listener therefore
 * receives the current ID paired with the first ID ever stored locally. Every method locks on the
 * class, so each provider is created only once.
 */
package com.ralsatec.global.utils.deviceid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ralsatec.global.listener.IBridgeListener;

public class BridgeDeviceIds {
    public static IdProvider gaidProvider;
    public static IdProvider appSetIdProvider;

    public synchronized static void fetchAppSetIdBridge(Context context, IBridgeListener<Void, String[]> listener) {
        if (appSetIdProvider == null) {
            appSetIdProvider = new AppSetIdProvider();
        }
        appSetIdProvider.fetchBridge(context, listener, "devicesyn_local", "app_set_id_local");
    }

    /**
     * Reads the install referrer for appId from the first of two content providers that the
     * package manager can resolve. It returns an empty string when neither resolves, when the
     * query yields no row, or when anything throws. The finally block closes the cursor on every
     * path, including the return from the first row.
     */
    public synchronized static String getInstallReferrer(Context context, String appId) {
        Cursor cursor = null;
        try {
            Uri uri = null;
            if (context.getPackageManager().resolveContentProvider("com.facebook.katana.provider.InstallReferrerProvider", 0) != null) {
                uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/" + appId);
            } else if (context.getPackageManager().resolveContentProvider("com.instagram.contentprovider.InstallReferrer" + "Provider", 0) != null) {
                uri = Uri.parse("content://com.instagram.contentprovider.InstallReferrerProvider/" + appId);
            }
            if (uri == null) {
                Log.i("hgsdk", "fb ir uri is null.");
                return "";
            }
            String[] projection = {"install_referrer", "is_ct", "actual_timestamp"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(cursor.getColumnIndex("install_referrer"));
                Log.i("hgsdk", "fb ir " + result);
                return result;
            } else {
                Log.i("hgsdk", "fb ir cursor is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public synchronized static void fetchGaidBridge(Context context, IBridgeListener<Void, String[]> listener) {
        if (gaidProvider == null) {
            gaidProvider = new GaidProvider();
        }
        gaidProvider.fetchBridge(context, listener, "devicesyn_local", "gaid_local");
    }
}
