/*
 * Reaches the optional ThirdHMS and ThirdHmsUtil classes by reflection so the core SDK builds and
 * runs without them. getThirdHmsUtil is the single lookup that initAGConnect and querySku go
 * through; when it returns null both return quietly, and reflective failures are only printed.
 */
package com.ralsatec.global.reflect;

import android.app.Activity;
import android.content.Context;

import com.ralsatec.global.listener.ISkuDetailsListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class HmsUtil {

    private static final String TAG = "hgsdk." + HmsUtil.class.getSimpleName();


    /**
     * Returns null when ThirdHMS cannot be loaded, which callers take as the module being absent.
     */
    public static Class<? extends BaseThird> getThirdHms() {
        try {
            Logger.d(TAG, "getThirdHms");
            Class cl = Class.forName("com.ralsatec.global.third.hms.ThirdHMS");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdHms...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<?> getThirdHmsUtil() {
        try {
            Logger.d(TAG, "getThirdHmsUtil");
            Class cl = Class.forName("com.ralsatec.global.third.hms.ThirdHmsUtil");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdHmsUtil...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Invokes the module's static initAGConnect(Context); neither a result nor an error reaches
     * the caller.
     */
    public static void initAGConnect(Context context) {
        try {
            Class clazz = getThirdHmsUtil();
            if (clazz == null) {
                return;
            }

            Method method = clazz.getDeclaredMethod("initAGConnect", Context.class);
            method.invoke(clazz, context);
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
     * Passes the ids straight to the module's static querySku(Activity, List, ISkuDetailsListener)
     * with no server lookup first; if lookup or invocation fails, the listener is never called.
     */
    public static void querySku(Activity activity, List<String> huaweiIds, ISkuDetailsListener skuDetailsListener) {
        try {
            Logger.d(TAG, "querySku");
            Class clazz = getThirdHmsUtil();
            if (clazz == null) {
                return;
            }

            Method method = clazz.getDeclaredMethod("querySku",  Activity.class, List.class,
                    Class.forName("com.ralsatec.global.listener.ISkuDetailsListener"));
            method.invoke(clazz, activity, huaweiIds, skuDetailsListener);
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
