/*
 * Forwards purchase-success events through reflection to an optional class in another package, so
 * this code still runs when that class is absent. A missing class, method or access right is
 * logged and the report is dropped.
 */
package com.ralsatec.global.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class MarketUtils {
    public static volatile MarketUtils instance = null;

    public static MarketUtils getInstance() {
        if (null == instance) {
            synchronized (MarketUtils.class) {
                if (null == instance) {
                    instance = new MarketUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up again on every call; returns null when the class cannot be found.
     */
    public Class<?> getGlobalUtilsClass() {
        try {
            return Class.forName("com.syvinor.market.utils.GlobalUtils");
        } catch (ClassNotFoundException e) {
            Log.d("hgsdk.MarketUtils", "getGlobalUtils...ex");
        }
        return null;
    }

    public void reportPurchaseSuccess(String purchaseToken, double price, String currency) {
        try {
            Log.d("hgsdk.MarketUtils", "purchaseSuccess");
            // A timestamp suffix makes each reported token distinct, e.g. tok becomes tok_
            // followed by the current milliseconds.
            String clonePurchaseToken = purchaseToken+"_"+System.currentTimeMillis();
            // The Class object is passed as the invoke target; Method.invoke ignores the target
            // for static methods.
            if(getGlobalUtilsClass()!=null)
                getGlobalUtilsClass().getDeclaredMethod("purchaseSuccess", String.class, double.class, String.class).invoke(getGlobalUtilsClass(), clonePurchaseToken, price, currency);
        } catch (NoSuchMethodException ex) {
            Log.d("hgsdk.MarketUtils", "purchaseSuccess...ex 01");
        } catch (IllegalAccessException ex) {
            Log.d("hgsdk.MarketUtils", "purchaseSuccess...ex 02");
        } catch (InvocationTargetException ex) {
            Log.d("hgsdk.MarketUtils", "purchaseSuccess...ex 03");
        }
    }
    
}
