/*
 * Forwards marketing and attribution calls to an optional data class located by name at run time,
 * so the app runs whether or not that class is present. Each wrapper looks the class up through
 * getThirdDataClass, resolves a method by name and parameter types, and invokes it with the Class
 * object as receiver, which works for static methods. When the class is absent the call does
 * nothing, and reflective failures are logged through ErrorUtils rather than thrown. The two
 * listener methods bridge callbacks with dynamic proxies of interfaces also loaded by name,
 * translating their calls onto the app's own listener types.
 */
package com.ralsatec.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.interfaces.OnProxyAppsFlyerConversionListener;
import com.ralsatec.interfaces.OnResultListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class MarketUtil
{
    private static final String TAG = "frameLib.MarketUtil";

    private static volatile MarketUtil instance;

    private MarketUtil() {}

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * concurrent first calls create one instance. The class holds no state, so the instance only
     * groups the calls.
     */
    public static MarketUtil getInstance() {

        if (null == instance) {

            synchronized (MarketUtil.class)
            {

                if (null == instance) {

                    instance = new MarketUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when the class cannot be loaded, and callers then skip their call; other
     * exceptions are swallowed the same way.
     */
    public static Class<?> getThirdDataClass() {

        try
        {
            Log.d(TAG,"getThirdDataUtil");
            return Class.forName("com.hu.plugin.data.all.DataSDK");
        }
        catch (ClassNotFoundException e) {

            Log.d(TAG,"getThirdDataUtil...return null");
        }
        catch(Exception e) {

        }

        return null;
    }

    public Bundle getAppsflyerOneLinkData(Activity activity) {

        try {

            Log.d(TAG,"getAppsflyerOneLinkData");

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                // getDeclaredMethod matches only methods declared on that class itself, so the
                // target must declare a method taking exactly one Activity.
                Method method = cls.getDeclaredMethod("getAppsflyerOneLinkData", Activity.class);

                return (Bundle)method.invoke(cls, activity);
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    public void getAppsflyerOneLinkUrl(final Activity activity, Bundle bundle, final OnResultListener listenerAlt) {

        try {

            Log.d(TAG,"getAppsflyerOneLinkUrl");

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                Class listenerCls = Class.forName("com.syvinor.market.third.interfaces.OnResultListener");

                // The proxy implements the loaded listener interface through the activity's class
                // loader. It maps onSuccess to listenerAlt.onSuccess and onError to
                // listenerAlt.onError, each with its first argument, and any other method name to
                // onError with 'other failed'.
                Object listenerCI = Proxy.newProxyInstance(activity.getClassLoader(),
                                new Class[]{listenerCls},
                                new InvocationHandler() {

                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                                        Log.d(TAG,"getAppsflyerOneLinkUrl...invoke..method:" + method.getName());

                                        if("onSuccess".equals(method.getName())) {

                                            Log.d(TAG,"getAppsflyerOneLinkUrl...invoke..url:" + args[0]);
                                            listenerAlt.onSuccess((String)args[0]);
                                        }
                                        else
                                            listenerAlt.onError("onError".equals(method.getName()) ? (String)args[0] : "other failed");

                                        return null;
                                    }
                                });

                // getMethod, unlike the other wrappers' getDeclaredMethod, finds only public
                // methods but also inherited ones; the parameter types must match the loaded
                // listener interface exactly.
                Method method = cls.getMethod("getAppsflyerOneLinkUrl", Activity.class, Bundle.class, listenerCls);
                method.setAccessible(true);

                method.invoke(cls, activity, bundle, listenerCI);
            }
            else
                listenerAlt.onError("other failed");
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
            // Failures still reach listenerAlt.onError with the exception's string form, and an
            // absent class reports 'other failed'. Every path here that does not hand off to the
            // proxy therefore reports to the listener.
            listenerAlt.onError(String.valueOf(e));
        }
    }


    public String getAppsflyerUid(Activity activity) {

        try {

            Log.d(TAG,"getAppsflyerUID");

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                Method method = cls.getDeclaredMethod("getAppsflyerUID", Activity.class);
                String uid = (String)method.invoke(cls, activity);

                Log.d(TAG,"AppsflyerUID:" + uid);

                return uid;
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }

        return null;
    }

    public void logPurchase(String sku, double price, String currency) {

        try {

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                // The lookup uses the boxed Double.class, so the target must declare a Double
                // parameter, not double; the primitive price is autoboxed on invoke.
                // sendEventById, by contrast, looks up the primitive int.class.
                Method method = cls.getDeclaredMethod("logPurchase", String.class, Double.class, String.class);
                method.invoke(cls, sku, price, currency);
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void sendAdjustEvent(String eventToken, Bundle bundle) {

        try {

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                Method method = cls.getDeclaredMethod("sendAdjustEvent", String.class, Bundle.class);
                method.invoke(cls, eventToken, bundle);
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void sendEventById(int eventId, Bundle bundle) {

        try {

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                // The two sendEvent overloads are told apart only by their first parameter type:
                // int here and String in sendEvent below.
                Method method = cls.getDeclaredMethod("sendEvent", int.class, Bundle.class);
                method.invoke(cls, eventId, bundle);
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void sendEvent(String eventName, Bundle bundle) {

        try {

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls) {

                Method method = cls.getDeclaredMethod("sendEvent", String.class, Bundle.class);
                method.invoke(cls, eventName, bundle);
            }
        }
        catch(Exception e) {

            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void setDisableEvent(Bundle bundle) {

        try
        {
            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls)
            {
                Method method = cls.getDeclaredMethod("setDisableEvent", Bundle.class);
                method.invoke(cls, bundle);
            }
        }
        catch(Exception e)
        {
            ErrorUtils.printExceptionInfo(e);
        }
    }


    public void setProxyAppsFlyerConversionListener(final OnProxyAppsFlyerConversionListener listener) {

        try
        {
            Log.d(TAG,"setProxyAppsFlyerConversionListener");

            Class cls = MarketUtil.getThirdDataClass();

            if(null != cls)
            {
                Class listenerCls= Class.forName("com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener");

                // This proxy uses this class's loader rather than an activity's. Each of the four
                // known method names forwards its first argument, cast to Map or String, to the
                // matching method on listener; any other call on the proxy is ignored and returns
                // null.
                Object listenerCI = Proxy.newProxyInstance(this.getClass().getClassLoader(),
                        new Class[]{listenerCls},
                        new InvocationHandler()
                        {

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                            {

                                if("onConversionDataSuccess".equals(method.getName())) {

                                    listener.onConversionDataSuccess((Map)args[0]);
                                }
                                else if("onConversionDataFail".equals(method.getName())) {

                                    listener.onConversionDataFail((String)args[0]);
                                }
                                else if("onAppOpenAttribution".equals(method.getName())) {

                                    listener.onAppOpenAttribution((Map)args[0]);
                                }
                                else if("onAttributionFailure".equals(method.getName())) {

                                    listener.onAttributionFailure((String)args[0]);
                                }

                                return null;
                            }
                        });

                Method method = cls.getMethod("setProxyAppsFlyerConversionListener", listenerCls);
                method.setAccessible(true);

                method.invoke(cls, listenerCI);
            }
        }
        catch(Exception e)
        {
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
