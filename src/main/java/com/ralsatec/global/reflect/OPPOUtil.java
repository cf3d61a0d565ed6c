/*
 * Finds the optional ThirdOPPO and ThirdOPPOUtil classes by name so the core SDK works without
 * them, and forwards initialization to ThirdOPPOUtil by reflection.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OPPOUtil {

    private static final String TAG = "hgsdk." + OPPOUtil.class.getSimpleName();


    /**
     * Returns null when ThirdOPPO cannot be loaded.
     */
    public static Class<? extends BaseThird> getThirdOPPO() {
        try {
            Logger.d(TAG, "getThirdOPPO");
            Class cl = Class.forName("com.ralsatec.global.third.oppo.ThirdOPPO");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdOPPO...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<?> getThirdOPPOUtil() {
        try {
            Logger.d(TAG, "getThirdOPPOUtil");
            Class cl = Class.forName("com.ralsatec.global.third.oppo.ThirdOPPOUtil");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdOPPOUtil...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls the module's static initOPPO(Context, String) with pkgName unchanged; returns quietly
     * when the module is missing and only prints reflective errors, so the caller cannot tell
     * whether initialization happened.
     */
    public static void initOPPO(Context context, String pkgName) {
        try {
            Logger.d(TAG, "initOPPO");
            Class clazz = getThirdOPPOUtil();
            if (clazz == null) {
                return;
            }
            Method method = clazz.getDeclaredMethod("initOPPO", Context.class, String.class);
            method.invoke(clazz, context, pkgName);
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


}
