/*
 * Base class for lazily fetched device IDs, with a per-instance memory cache backed by
 * SharedPreferences. Subclasses supply only fetchId, which reports asynchronously. fetchWithCache
 * and fetchBridge decide whether to call it, the save methods store what it returns, and the
 * notify methods post the outcome to the main thread. An empty cachedId means nothing is cached,
 * so an empty API result makes the next call retry.
 */
package com.ralsatec.global.utils.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.global.listener.IBridgeListener;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.utils.CommonUtils;

public abstract class IdProvider {
    public String cachedId = "";

    public interface IdTransform {
        String transform(String value);
    }

    // memory cache, then SharedPreferences, then api
    public final synchronized void fetch(Context context, IResultListener listener, String spName, String key) {
        fetchWithCache(context, listener, spName, key, null);
    }

    /**
     * Returns the first non-empty value from memory, then from the preferences file (copied into
     * memory on a hit), and otherwise starts fetchId. The lock spans only the lookup and the start
     * of the request. Calls made while a request is pending find the cache empty and start another
     * request. Any exception reports "" on the main thread.
     */
    public final synchronized void fetchWithCache(Context context, IResultListener listener, String spName, String key, IdTransform transform) {
        try {
            String cachedId = getCachedId();
            if (!TextUtils.isEmpty(cachedId)) {
                Log.d("hgsdk", key + " use cache.");
                notifyListener(context, cachedId, listener, transform);
                return;
            }
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            String nativeId = sp.getString(key, "");
            if (!TextUtils.isEmpty(nativeId)) {
                setCachedId(nativeId);
                Log.d("hgsdk", key + " use sp cache.");
                notifyListener(context, nativeId, listener, transform);
                return;
            }
            Log.d("hgsdk", key + " get by api.");
            // The raw ID is what gets stored; the transform is applied only on the way to the
            // listener.
            fetchId(context, id -> saveAndNotify(key, sp, context, listener, transform, id));
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                CommonUtils.runOnMainThread(context, () -> listener.onRet(""));
            }
        }
    }

    public abstract void fetchId(Context context, IResultListener listener);

    // memory cache, else api; the SharedPreferences value is passed along as the local id
    public final synchronized void fetchBridge(Context context, IBridgeListener<Void, String[]> listener, String spName, String key) {
        try {
            String cachedId = getCachedId();
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            String localId = sp.getString(key, "");
            if (!TextUtils.isEmpty(cachedId)) {
                Log.d("hgsdk", key + " use cache.");
                notifyBridgeListener(context, cachedId, localId, listener);
                return;
            }
            Log.d("hgsdk", key + " get by api.");
            fetchId(context, id -> saveBridgeAndNotify(localId, key, sp, context, listener, id));
        } catch (Exception e) {
            e.printStackTrace();
            notifyBridgeListener(context, "", "", listener);
        }
    }

    private void saveAndNotify(String key, SharedPreferences sp,
                               Context context, IResultListener listener, IdTransform transform, String id) {
        try {
            Log.d("hgsdk", key + " get by api, result = " + id);
            // Memory is set even to "", but only a non-empty ID is persisted. Because
            // notifyListener runs in finally, the caller is answered even if writing preferences
            // fails.
            setCachedId(id);
            if (!TextUtils.isEmpty(id)) {
                sp.edit().putString(key, id).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyListener(context, id, listener, transform);
        }
    }

    /**
     * A null listener is skipped before the transform runs, so the transform is never called with
     * no receiver.
     */
    public final void notifyListener(Context context, String id, IResultListener listener, IdTransform transform) {
        if (listener != null) {
            String processedId = id;
            if (transform != null) {
                processedId = transform.transform(id);
            }
            String finalId = processedId;
            CommonUtils.runOnMainThread(context, () -> listener.onRet(finalId));
        }
    }

    private void saveBridgeAndNotify(String localId, String key, SharedPreferences sp,
                                     Context context, IBridgeListener listener, String id) {
        try {
            Log.d("hgsdk", key + " get by api, result = " + id);
            setCachedId(id);
            // The preference is written only once. When no local ID existed yet, the new ID also
            // becomes the local one, so a first run yields {"A", "A"}.
            if (!TextUtils.isEmpty(id) && TextUtils.isEmpty(localId)) {
                sp.edit().putString(key, id).apply();
                localId = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyBridgeListener(context, id, localId, listener);
        }
    }

    public final void notifyBridgeListener(Context context, String id, String localId, IBridgeListener<Void, String[]> listener) {
        if (listener != null) {
            CommonUtils.runOnMainThread(context, () -> listener.onBridge(new String[]{id, localId}));
        }
    }

    public final synchronized String getCachedId() {
        return cachedId;
    }

    public final synchronized void setCachedId(String id) {
        cachedId = id;
    }
}
