/*
 * Reads the advertising ID on a pool thread, because AdvertisingIdClient blocks and must not run
 * on the main thread, then posts the result to the main thread. Any exception is reported as an
 * empty string.
 */
package com.ralsatec.global.utils.deviceid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ThreadPoolManager;

public class GaidProvider extends IdProvider {

    @Override
    public synchronized void fetchId(Context context, IResultListener listener) {
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // should in bg thread
                String id = adInfo.getId();
                // callback on main thread
                if (listener != null) {
                    CommonUtils.runOnMainThread(context, () -> listener.onRet(id));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // callback on main thread
                if (listener != null) {
                    CommonUtils.runOnMainThread(context, () -> listener.onRet(""));
                }
            }
        });
    }
}
