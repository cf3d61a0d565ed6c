/*
 * Process-wide entry point for the GAID and the app set ID, each looked up in memory, then in the
 * "devicesyn" preferences file, then through the platform API. Providers are created lazily under
 * the class lock and kept in static fields, so all callers share one memory cache per ID type.
 */
package com.ralsatec.global.utils.deviceid;

import android.content.Context;

import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.CryptoUtils;

public class DeviceIdCache {
    public static IdProvider gaidProvider;
    public static IdProvider appSetIdProvider;

    public synchronized static void fetchAppSetId(Context context, IResultListener listener) {
        if (appSetIdProvider == null) {
            appSetIdProvider = new AppSetIdProvider();
        }
        appSetIdProvider.fetch(context, listener, "devicesyn", "app_set_id");
    }

    /**
     * Takes no lock and returns "" until a GAID fetch has created the provider and cached a
     * non-empty value.
     */
    public static String getCachedGaid() {
        IdProvider provider = gaidProvider;
        if (provider == null) {
            return "";
        }
        return provider.getCachedId();
    }

    /**
     * The AES transform runs only when the listener is notified, so the memory cache and the
     * stored preference keep the plain GAID.
     */
    public synchronized static void fetchEncryptedGaid(Context context, IResultListener listener) {
        fetchGaidWithTransform(context, listener, value ->
                CryptoUtils.aesEncrypt(value, ConstantUtils.AES_ENC_KEY)
        );
    }

    public synchronized static void fetchGaid(Context context, IResultListener listener) {
        fetchGaidWithTransform(context, listener, null);
    }

    public synchronized static void fetchGaidWithTransform(Context context, IResultListener listener, IdProvider.IdTransform transform) {
        if (gaidProvider == null) {
            gaidProvider = new GaidProvider();
        }
        gaidProvider.fetchWithCache(context, listener, "devicesyn", "gaid", transform);
    }
}
