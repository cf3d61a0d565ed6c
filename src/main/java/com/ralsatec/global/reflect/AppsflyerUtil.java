/*
 * Reaches the attribution library by reflection so the SDK runs without it. hasAppsflyer probes
 * once for the class and its singleton and caches the outcome. The public getters call it first,
 * then look up a public method by name and invoke it on the cached singleton. A missing class,
 * missing method or failed call yields null.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.global.Global;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppsflyerUtil {
    private static final String TAG = "hgsdk." + AppsflyerUtil.class.getSimpleName();

    private static final Object LOCK = new Object();
    private static volatile Boolean _hasAppsflyer = null;
    private static volatile Class<?> _class_AppsFlyerLib = null;
    private static volatile Object _instance_AppsFlyerLib = null;

    /**
     * getMethod searches public methods, inherited ones included; the result is null when the
     * class was never found or nothing matches.
     */
    private static Method findMethod(String methodName, Class<?>... params) {

        if (_class_AppsFlyerLib == null) {
            return null;
        }
        try {
            Method method = _class_AppsFlyerLib.getMethod(methodName, params);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Only access and invocation failures become null; an argument mismatch
     * (IllegalArgumentException) propagates to the caller.
     */
    private static Object invokeMethod(Method method, Object... params) {
        try {
            return method.invoke(_instance_AppsFlyerLib, params);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    public static String getAppsFlyerUID(Context context) {
        if (!hasAppsflyer()) {
            return null;
        }
        // With no context given, the application context from Global is used; if neither is
        // available the result is null.
        if (context == null) {
            if (Global.getInstance() == null) {
                return null;
            } else {
                context = Global.getInstance().getApplicationContext();
                if (context == null) {
                    return null;
                }
            }
        }

        Method method = findMethod("getAppsFlyerUID", Context.class);
        if (method == null) {
            return null;
        }

        Object obj = invokeMethod(method, context);
        if (obj instanceof String) {
            return (String) obj;
        }

        return null;
    }

    public static String getVersion() {
        if (!hasAppsflyer()) {
            return null;
        }

        Method method = findMethod("getSdkVersion");
        if (method == null) {
            return null;
        }

        Object obj = invokeMethod(method);
        if (obj instanceof String) {
            return (String) obj;
        }

        return null;
    }

    /**
     * Double-checked lazy probe: the volatile flag is read outside the lock, and only the first
     * thread inside the lock loads the class and calls its static getInstance. Success needs a
     * non-null object of that class. Any Throwable caches false, so the probe is not retried.
     */
    public static boolean hasAppsflyer() {

        if (_hasAppsflyer == null) {
            synchronized (LOCK) {
                if (_hasAppsflyer == null) {
                    try {
                        Class<?> cls = Class.forName("com.appsflyer.AppsFlyerLib");
                        if (cls == null) {
                            _hasAppsflyer = false;
                            return _hasAppsflyer;
                        }

                        _class_AppsFlyerLib = cls;
                        Method mtd = cls.getMethod("getInstance");
                        mtd.setAccessible(true);

                        Object obj = mtd.invoke(null);
                        if (obj == null || !cls.isInstance(obj)) {
                            _hasAppsflyer = false;
                            return _hasAppsflyer;
                        }

                        // The instance is stored before the flag becomes true, so a thread that
                        // sees true through the volatile read also sees the instance.
                        _instance_AppsFlyerLib = obj;
                        _hasAppsflyer = true;

                        return _hasAppsflyer;
                    } catch (Throwable e) {
                        _hasAppsflyer = false;
                    }
                } else {
                    return _hasAppsflyer;
                }
            }
        }
        return _hasAppsflyer;
    }
}
