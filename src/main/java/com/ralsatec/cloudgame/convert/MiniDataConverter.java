/*
 * Static pass-throughs that hand data to an IMiniDataJsonAdapter. toRemoteData casts its argument
 * to JSONObject first, so any other non-null type throws ClassCastException.
 */
package com.ralsatec.cloudgame.convert;

import com.ralsatec.cloudgame.base.IMiniDataJsonAdapter;

import org.json.JSONObject;

public final class MiniDataConverter {
    public static Object toLocalData(IMiniDataJsonAdapter adapter, Object remoteData) {
        return adapter.convertToLocalData(remoteData);
    }

    public static Object toRemoteData(IMiniDataJsonAdapter adapter, Object localData) {
        return adapter.convertToRemoteData((JSONObject) localData);
    }
}
