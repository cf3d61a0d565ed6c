/*
 * Routes Google Play billing work either to the optional ThirdGoogle and ThirdGoogleUtil classes,
 * reached by reflection so they may be absent, or to the SDK's own server endpoints. Product
 * lookup has two steps: getSkuDetailsList asks the server for goods matching the given ids, then
 * hands that list to the module's querySku. Receipt checks post order data to the server and
 * reduce each reply to one text result for the listener, "success" when the code is 0.
 * isGooglePlayValid caches the Play services availability check after its first successful query.
 */
package com.ralsatec.global.reflect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.ralsatec.global.bean.GoodsIdBean;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.domain.GoodsListResult;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.listener.ISkuDetailsListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.ui.dialog.QueryTicketDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class GoogleUtil {
    private static final String TAG = "hgsdk." + GoogleUtil.class.getSimpleName();
    /**
     * Null until the availability check completes without an exception; then fixed for the life of
     * the process.
     */
    private static volatile Boolean isGpValid = null;

    /**
     * Posts the ids under propIds to the goods-list endpoint. A failure reaches the listener as
     * "getSkuDetailsList ERROR:" plus status code and message, for example "getSkuDetailsList
     * ERROR:500,timeout"; an exception while building the request is only printed and the listener
     * hears nothing.
     */
    public static void getSkuDetailsList(final Activity mContext, List<String> googleIds, final ISkuDetailsListener skuDetailsListener) {

        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("propIds", googleIds);

            RequestHelper.post(mContext, ServerAddresses.Endpoint.PAY_GP_LIST.getFullUrl(),
                    paramsMap, new BaseResponseCallback<GoodsListResult>(GoodsListResult.class) {

                        @Override
                        public void onSuccess(GoodsListResult goodsListResult, boolean shouldCache) {
                            // The server's goods list, not the raw ids, is what the Google module
                            // is asked to query.
                            querySku(mContext, goodsListResult.getGoodsList(), skuDetailsListener);
                        }

                        @Override
                        public void onFailure(int statusCode, String err) {
                            Intent intent = new Intent();
                            intent.putExtra("state", -2);
                            intent.putExtra("msg", err);
                            if (skuDetailsListener != null) {
                                skuDetailsListener.onFailed("getSkuDetailsList ERROR:" + statusCode + "," + err);
                            }

                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class without creating an instance; null means the Google module could not be
     * loaded.
     */
    public static Class<? extends BaseThird> getThirdGoogle() {
        try {
            Logger.d(TAG, "getThirdGoogle");
            Class cl = Class.forName("com.ralsatec.global.third.google.ThirdGoogle");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogle...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every reflective helper below starts here and returns quietly when this is null.
     */
    public static Class<?> getThirdGoogleUtil() {
        try {
            Logger.d(TAG, "getThirdGoogleUtil");
            Class cl = Class.forName("com.ralsatec.global.third.google.ThirdGoogleUtil");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogleUtil...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Status 0 is success from Play services; any other status caches false. An exception leaves
     * the cache null, so this call returns false and a later call tries again.
     */
    public static boolean isGooglePlayValid(Context context) {
        if (isGpValid == null) {
            synchronized (GoogleUtil.class) {
                if (isGpValid == null) {
                    try {
                        GoogleApiAvailabilityLight gal = GoogleApiAvailabilityLight.getInstance();
                        int status = gal.isGooglePlayServicesAvailable(context);
                        if (status != 0) {
                            Logger.w(TAG, "googlePlay invalid: status=" + status);
                            isGpValid = false;
                        } else {
                            isGpValid = true;
                        }
                    } catch (Exception ex) {
                        Logger.w(TAG, "googlePlay invalid: " + ex.getMessage());
                    }
                }
            }
        }
        return Boolean.TRUE.equals(isGpValid);
    }


    /**
     * Calls the module's static queryChannelSku(Activity, List, ISkuDetailsListener) with the raw
     * ids, skipping the server lookup that getSkuDetailsList does. Lookup or invocation errors are
     * printed only, so the listener may never be called.
     */
    public static void queryChannelSku(Activity activity, List<String> googleIds, ISkuDetailsListener skuDetailsListener) {

        try {
            Logger.d(TAG, "queryChannelSku");
            Class clazz = getThirdGoogleUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("queryChannelSku", Activity.class, List.class,
                    Class.forName("com.ralsatec.global.listener.ISkuDetailsListener"));
            // invoke ignores its first argument for a static method; the parameter types above
            // must match the module's declaration exactly or NoSuchMethodException is thrown.
            method.invoke(clazz, activity, googleIds, skuDetailsListener);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective call as queryChannelSku, but to querySku and with the GoodsIdBean list
     * returned by the server.
     */
    private static void querySku(Activity activity, List<GoodsIdBean> googleIds, ISkuDetailsListener skuDetailsListener) {

        try {
            Logger.d(TAG, "querySku");
            Class clazz = getThirdGoogleUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("querySku", Activity.class, List.class,
                    Class.forName("com.ralsatec.global.listener.ISkuDetailsListener"));
            method.invoke(clazz, activity, googleIds, skuDetailsListener);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the module's static queryTicket(Context); does nothing when the module is absent.
     */
    public static void queryTicket(Context ctx) {
        try {
            Logger.d(TAG, "queryTicket");
            Class clazz = getThirdGoogleUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("queryTicket", Context.class);
            method.invoke(clazz, ctx);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main thread and casts ctx to Activity there, so ctx must be an Activity or the
     * task throws ClassCastException. The dialog gets an overlay flag and the order status to
     * show.
     */
    public static void showTicketResultDialog(Context ctx, int orderStatus) {
        Logger.d(TAG, "showTicketResultDialog");

        CommonUtils.runOnMainThread(ctx, () -> {
            Activity activity = (Activity) ctx;

            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
            params.with("key_overlay", Boolean.TRUE);
            params.with("order_status", orderStatus);
            DialogManager.showDialog(activity, QueryTicketDialog.class, params);
        });
    }

    /**
     * Starts the module's static startQueryTimer(Context); any Throwable, including one thrown
     * inside the module, is printed and swallowed.
     */
    public static void startQueryTimer(Context ctx) {
        try {
            Logger.d(TAG, "startQueryTimer");
            Class clazz = getThirdGoogleUtil();
            if (clazz == null) return;
            Method method = clazz.getDeclaredMethod("startQueryTimer", Context.class);
            method.invoke(clazz, ctx);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Posts paramsMap to the order-notify endpoint; resultListener must not be null since both
     * callbacks call it directly. A reply with code 3 and msg "dup" becomes "code:3 msg:dup"; a
     * transport failure with status 404 and message "nf" becomes "statusCode:404 msg:nf".
     */
    public static void verifyGoogleReceipts(Context mContext, HashMap<String, Object> paramsMap,
                                            final IResultListener resultListener) {
        RequestHelper.post(mContext,
                ServerAddresses.Endpoint.NOTIFY_ORDER.getFullUrl(), paramsMap, new ResponseCallback<BaseResult>() {
                    @Override
                    public BaseResult getResponseResultObject() {
                        return new BaseResult();
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult, boolean shouldCache) {
                        Logger.d(TAG, "verifyGoogleReceipts...notifyOrder onSuccess code=" + baseResult.getCode() + ", msg=" + baseResult.getMsg());
                        if (baseResult.getCode() == 0) {
                            resultListener.onRet("success");
                        } else {
                            resultListener.onRet("code:" + baseResult.getCode() + " msg:" + baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String err) {
                        Logger.d(TAG, "handleConsumeSuccess...notifyOrder onFailure code=" + statusCode + ", err=" + err);
                        resultListener.onRet("statusCode:" + statusCode + " msg:" + err);
                    }
                });
    }

    /**
     * Same flow and result strings as verifyGoogleReceipts, but posted to the points-order notify
     * endpoint.
     */
    public static void verifyGooglePointsReceipts(Context mContext, HashMap<String, Object> paramsMap,
                                                  final IResultListener resultListener) {
        RequestHelper.post(mContext,
                ServerAddresses.Endpoint.NOTIFY_POINTS_ORDER.getFullUrl(), paramsMap, new ResponseCallback<BaseResult>() {
                    @Override
                    public BaseResult getResponseResultObject() {
                        return new BaseResult();
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult, boolean shouldCache) {
                        Logger.d(TAG, "verifyGooglePointsReceipts...notifyOrder onSuccess code=" + baseResult.getCode() + ", msg=" + baseResult.getMsg());
                        if (baseResult.getCode() == 0) {
                            resultListener.onRet("success");
                        } else {
                            resultListener.onRet("code:" + baseResult.getCode() + " msg:" + baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String err) {
                        Logger.d(TAG, "verifyGooglePointsReceipts...notifyOrder onFailure code=" + statusCode + ", err=" + err);
                        resultListener.onRet("statusCode:" + statusCode + " msg:" + err);
                    }
                });
    }

}
