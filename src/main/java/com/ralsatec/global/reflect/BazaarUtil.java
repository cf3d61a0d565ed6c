/*
 * Sends a store purchase record to the server for checking and reports the outcome as text, and
 * loads the optional store integration class by name.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.util.HashMap;

public class BazaarUtil {
    private static final String TAG = "hgsdk." + BazaarUtil.class.getSimpleName();

    /**
     * Posts the map to the order-notify endpoint. The listener receives "success" when the server
     * code is 0, "code:... msg:..." for other codes, or "statusCode:... msg:..." when the request
     * fails. resultListener must not be null, since every outcome calls it.
     */
    public static void verifyBazaarReceipts(final Context context, final HashMap<String, Object> transactionInfoMap, final IResultListener resultListener) {
        RequestHelper.post(context, ServerAddresses.Endpoint.NOTIFY_BAZAAR_ORDER.getFullUrl(), transactionInfoMap, new ResponseCallback<BaseResult>() {
            @Override
            public BaseResult getResponseResultObject() {
                return new BaseResult();
            }

            @Override
            public void onFailure(int statusCode, String err) {
                Logger.d(TAG, "handleConsumeSuccess...notifyOrder onFailure code=" + statusCode + ", err=" + err);
                resultListener.onRet("statusCode:" + statusCode + " msg:" + err);
            }

            @Override
            public void onSuccess(BaseResult result, boolean cached) {
                Logger.d(TAG, "verifyBazaarReceipts...notifyOrder onSuccess code=" + result.getCode() + ", msg=" + result.getMsg());
                if (result.getCode() == 0) {
                    resultListener.onRet("success");
                } else {
                    resultListener.onRet("code:" + result.getCode() + " msg:" + result.getMsg());
                }
            }
        });

    }

    /**
     * Returns null when the class is absent. The cast is unchecked because of type erasure, so it
     * does not verify that the loaded class extends BaseThird.
     */
    public static Class<? extends BaseThird> getThirdBazaar() {
        Class<? extends BaseThird> cls = null;
        try {
            Logger.d(TAG, "getThirdBazaar");
            cls = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.bazaar.ThirdBazaar");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdBazaar...return null");
        } catch (Exception e) {
        }
        return cls;
    }
}
