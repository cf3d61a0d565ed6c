/*
 * Connects the core SDK to the optional ThirdMts and ThirdMtsUtil classes through reflection and
 * sends their receipts to the SDK server. initMtsSdk and queryPurchasesAsync both look up
 * ThirdMtsUtil first and return quietly when it is missing; their errors are logged by message
 * only. verifyMtsReceipts posts order data and reduces the reply to one text result for the
 * listener.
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

import java.lang.reflect.Method;
import java.util.HashMap;

public class MtsUtil {

    private static final String TAG = "hgsdk." + MtsUtil.class.getSimpleName();

    /**
     * Returns null when ThirdMts cannot be loaded.
     */
    public static Class<? extends BaseThird> getThirdMts() {
        try {
            Logger.d(TAG, "getThirdMts");
            Class cl = Class.forName("com.ralsatec.global.third.mts.ThirdMts");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdMts...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<?> getThirdMtsUtil() {
        try {
            Logger.d(TAG, "getThirdMtsUtil");
            Class cl = Class.forName("com.ralsatec.global.third.mts.ThirdMtsUtil");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdMtsUtil...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Forwards debugType unchanged to the module's static initMtsSdk(Context, String).
     */
    public static void initMtsSdk(Context context, String debugType) {
        try {
            Logger.d(TAG, "initMtsSdk");
            Class clazz = getThirdMtsUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("initMtsSdk", Context.class, String.class);
            method.invoke(clazz, context, debugType);
        } catch (Exception ex) {
            Logger.d(TAG, ex.getMessage());
        }
    }

    /**
     * Invokes the module's static queryPurchasesAsync(Context); any Throwable is caught, so errors
     * thrown inside the module never reach the caller.
     */
    public static void queryPurchasesAsync(Context ctx) {
        try {
            Logger.d(TAG, "oneStore..startQueryTimer");
            Class clazz = getThirdMtsUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("queryPurchasesAsync", Context.class);
            method.invoke(clazz, ctx);
        } catch (Throwable th) {
            Logger.d(TAG, th.getMessage());
        }
    }

    /**
     * Posts paramsMap to NOTIFY_MTS_ORDER; listener must be non-null. Code 0 gives "success", any
     * other code such as 7 with msg "x" gives "code:7 msg:x", and a transport failure gives
     * "statusCode:" plus status and message.
     */
    public static void verifyMtsReceipts(Context mContext, HashMap<String, Object> paramsMap,
                                         final IResultListener listener) {
        RequestHelper.post(mContext,
                ServerAddresses.Endpoint.NOTIFY_MTS_ORDER.getFullUrl(), paramsMap, new ResponseCallback<BaseResult>() {
                    @Override
                    public BaseResult getResponseResultObject() {
                        return new BaseResult();
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult, boolean shouldCache) {
                        Logger.d(TAG, "verifyMtsReceipts onSuccess code=" + baseResult.getCode() + ", msg=" + baseResult.getMsg());
                        if (baseResult.getCode() == 0) {
                            listener.onRet("success");
                        } else {
                            listener.onRet("code:" + baseResult.getCode() + " msg:" + baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String err) {
                        Logger.d(TAG, "verifyMtsReceipts onFailure code=" + statusCode + ", err=" + err);
                        listener.onRet("statusCode:" + statusCode + " msg:" + err);
                    }
                });
    }
}
