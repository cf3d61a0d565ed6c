/*
 * Keeps one integration object per ThirdChannel in a static map and routes calls to it.
 * getEnabledChannels picks the channels whose config extras are all present, and initChannels
 * clears the map and fills it through ThirdFactory. The dispatch methods then forward Activity
 * lifecycle callbacks to every stored object, each returning early until SdkContext has a Context.
 * Purchase and event logging create a missing channel's object on first use and store it. The
 * AdMob consent hook, when its plugin classes load, runs startAll whenever the plugin calls the
 * registered listener.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.MkConfig;
import com.syvinor.market.context.SdkContext;
import com.syvinor.market.third.interfaces.IThird;
import com.syvinor.market.third.interfaces.OnResultListener;
import com.syvinor.market.utils.MkLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdRegistry {
    /**
     * Overwritten by each logging method with the object it has just looked up or created.
     */
    private static IThird currentThird = null;
    /**
     * Shared by every method here. Values may be null when ThirdFactory.create failed, so each
     * reader checks before calling. Because this is a HashMap, dispatch order across channels is
     * unspecified and need not match the order of the list given to initChannels.
     */
    private static final Map<ThirdChannel, IThird> thirdsByChannel = new HashMap<>();
    /*
     * 检测 第三方 渠道
     * */
    public static List<ThirdChannel> getEnabledChannels(MkConfig mkConfig) {
        MkLog.info("check channels");
        // A channel is enabled only when it has at least one param and getThirdExtra is non-null
        // for every one. For example, with params {a, b} and b missing, a sets allReady to true,
        // then b resets it to false and breaks. An exception keeps the channels already added and
        // returns them.
        List<ThirdChannel> ret = new ArrayList<>();
        try {
            for (ThirdChannel channel : ThirdChannel.values()) {
                // a channel without params is not enabled
                boolean allReady = false;
                for (String param : channel.getParams()) {
                    MkLog.info("check channels third extra: "+mkConfig.getThirdExtra(param));
                    if (mkConfig.getThirdExtra(param) == null) {
                        allReady = false;
                        break;
                    }
                    allReady = true;
                }

                if (allReady) {
                    MkLog.info(channel.getTag() + " is enable");
                    ret.add(channel);
                }
            }
        } catch (Exception e) {
            MkLog.warning("check channel error:" + e.toString());
        }
        return ret;
    }

    /**
     * Rebuilds the map from scratch, so calling it again drops objects created earlier, including
     * those added lazily by the logging methods. Channels whose isSupport is false are skipped,
     * and an object that failed to construct is still stored as null.
     */
    public static void initChannels(Context context, MkConfig mkConfig, List<ThirdChannel> thirdChannels) {
        thirdsByChannel.clear();
        for (int i = 0; i< thirdChannels.size(); i++) {
            try {
                ThirdChannel channel = thirdChannels.get(i);
                if(channel.isSupport()){
                    MkLog.info("init third channel: " + channel.getTag());
                    IThird iThird = ThirdFactory.create(context, channel,mkConfig.getThirdConfig());
                    thirdsByChannel.put(channel, iThird);
                }
            } catch (Exception e) {
                MkLog.warning("init exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("init error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Forwards onNewIntent to every stored object. The same shape repeats in each dispatch method
     * below: nothing happens before SdkContext has a Context or while the map is empty, null
     * values are skipped, and each call has its own try so a throwing channel does not stop the
     * rest.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onNewIntent(activity,intent);
                }
            } catch (Exception e) {
                MkLog.warning("onNewIntent exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onNewIntent error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Every object receives every requestCode unchanged, so picking out its own results is left to
     * the object.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onActivityResult(activity,requestCode,resultCode,intent);
                }
            } catch (Exception e) {
                MkLog.warning("onActivityResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onActivityResult error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Pause, resume, start, stop and restart below differ only in the callback they forward.
     */
    public static void dispatchOnPause(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onPause(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onPause exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onPause error(ignore):" + e.toString());
            }
        }
    }

    public static void dispatchOnResume(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onResume(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onResume exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onResume error(ignore):" + e.toString());
            }
        }
    }

    public static void dispatchOnStart(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onStart(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onStart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onStart error(ignore):" + e.toString());
            }
        }
    }

    public static void dispatchOnStop(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onStop(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onStop exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onStop error(ignore):" + e.toString());
            }
        }
    }

    public static void dispatchOnRestart(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onRestart(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onRestart exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onRestart error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Permission results go to every stored object, not only to the one that asked.
     */
    public static void dispatchRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onRequestPermissionsResult(activity,requestCode,permissions, grantResults);
                }
            } catch (Exception e) {
                MkLog.warning("onRequestPermissionsResult exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onRequestPermissionsResult error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Create reaches only objects already in the map, so initChannels has to run before the host
     * Activity's onCreate for channels to see it.
     */
    public static void dispatchCreate(Activity activity, Bundle savedInstanceState) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onCreate(activity,savedInstanceState);
                }
            } catch (Exception e) {
                MkLog.warning("onCreate exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onCreate error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Entries are not removed here; the objects stay in the map after destroy.
     */
    public static void dispatchOnDestroy(Activity activity) {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.onDestroy(activity);
                }
            } catch (Exception e) {
                MkLog.warning("onDestroy exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("onDestroy error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Calls start on each stored object. The consent proxy below also runs it, so it can run more
     * than once and each object's start sees every call.
     */
    public static void startAll() {
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() == 0) {
            return;
        }
        for (ThirdChannel channel : thirdsByChannel.keySet()) {
            try {
                IThird third = thirdsByChannel.get(channel);
                if(third != null){
                    third.start();
                }
            } catch (Exception e) {
                MkLog.warning("start exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("start error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Targets one channel only, and the answer comes back through onResultListener from getUrl.
     * When the guards return early, the channel has no entry or its entry is null, this method
     * never calls the listener.
     */
    public static void requestUrl(Activity activity, ThirdChannel channel, Bundle bundle, OnResultListener onResultListener){
        if (SdkContext.getInstance().getContext() == null) {
            return;
        }
        if (thirdsByChannel.size() <=0){
            return;
        }
        try {
            IThird third = thirdsByChannel.get(channel);
            if(third != null){
                third.getUrl(activity,bundle,onResultListener);
            }
        } catch (Exception e) {
            MkLog.warning("getUrl exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            MkLog.warning("getUrl error(ignore):" + e.toString());
        }
    }

    /**
     * Returns null when there is no Context, no objects, no entry for the channel, a null entry,
     * or a thrown exception, so callers cannot tell these cases apart from a null Bundle.
     */
    public static Bundle getData(Activity activity, ThirdChannel channel) {
        if (SdkContext.getInstance().getContext() == null) {
            return null;
        }
        if (thirdsByChannel.size() <=0){
            return null;
        }
        try {
            IThird third = thirdsByChannel.get(channel);
            if(third != null) {
                return third.getData(activity);
            }
        } catch (Exception e) {
            MkLog.warning("getData exception(ignore):" + e.toString());
        } catch (NoClassDefFoundError e) {
            MkLog.warning("getData error(ignore):" + e.toString());
        }
        return null;
    }

    /**
     * Hooks startAll to the AdMob CMP plugin entirely through reflection, so this class runs
     * without that plugin present. If any class or method is absent, the Throwable catch prints it
     * and nothing is registered.
     */
    public static void setAdmobCmpProxyConsentListener(final Context context) {
        MkLog.info("setAdmobCmpProxyConsentListener");
        try {
            Class admobCmpSdk = Class.forName("com.hu.plugin.ad.admobcmp.AdmobCmpSdk");
            Method sdkGetInstanceMethod = admobCmpSdk.getMethod("getInstance");
            sdkGetInstanceMethod.setAccessible(true);
            Object sdkInstance = sdkGetInstanceMethod.invoke(null);

            Class onConsentFinishedListenerClass = Class.forName("com.hu.plugin.ad.admobcmp.OnConsentFinishedListener");
            Method setOnConsentFinishedListenerMethod = admobCmpSdk.getMethod("setOnConsentFinishedListener", onConsentFinishedListenerClass);
            setOnConsentFinishedListenerMethod.setAccessible(true);
            //动态代理
            Object proxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{onConsentFinishedListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] 参数) throws Throwable {
                    try {
                        MkLog.info("admobCmpProxyConsentListener invoke");
                        startAll();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });

            // Registers the proxy on the plugin singleton obtained through getInstance above.
            setOnConsentFinishedListenerMethod.invoke(sdkInstance, proxy);

        }
        catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Class.forName also initializes the class, and catching Throwable means both a missing class
     * and a failing static initializer give false.
     */
    public static boolean isAdmobCmpAvailable() {
        try {
            Class.forName("com.hu.plugin.ad.admobcmp.PluginManager");
            return true;
        }
        catch(Throwable e) {
            return false;
        }
    }

    /**
     * Returns the map's live values view, not a copy, so later puts show up in it and it can
     * contain nulls; ThirdUnified reads it to fan calls out.
     */
    protected static Collection<IThird> getThirdInstances() {
        return thirdsByChannel != null ? thirdsByChannel.values() : null;
    }

    /**
     * Uses the stored object if the channel is already a key. Otherwise it builds one from
     * SdkContext's config, without checking isSupport or the enabled list, and stores it. A null
     * from ThirdFactory is stored too, so containsKey stays true and later calls skip that channel
     * instead of retrying. Exceptions from logPurchase are not caught here.
     */
    public static void logPurchase(ThirdChannel thirdChannel, String orderId, double amount, String currency) {
        if (SdkContext.getInstance().getContext() == null){
            return;
        }
        if (thirdsByChannel.containsKey(thirdChannel)) {
            currentThird = thirdsByChannel.get(thirdChannel);
            if (currentThird != null) {
                currentThird.logPurchase(orderId, amount, currency);
            }
        }else {
            currentThird = ThirdFactory.create(SdkContext.getInstance().getContext(), thirdChannel,SdkContext.getInstance().getConfig().getThirdConfig());
            if (currentThird != null) {
                currentThird.logPurchase(orderId, amount, currency);
            }
            thirdsByChannel.put(thirdChannel, currentThird);
        }
    }

    /**
     * Same lookup-or-create path as logPurchase, forwarding to the three-argument sendEvent.
     */
    public static void sendEvent(ThirdChannel thirdChannel, String eventName, Double event, Bundle bundle) {
        if (SdkContext.getInstance().getContext() == null){
            return;
        }
        if (thirdsByChannel.containsKey(thirdChannel)) {
            currentThird = thirdsByChannel.get(thirdChannel);
            if (currentThird != null) {
                currentThird.sendEvent(eventName, event, bundle);
            }
        }else {
            currentThird = ThirdFactory.create(SdkContext.getInstance().getContext(), thirdChannel,SdkContext.getInstance().getConfig().getThirdConfig());
            if (currentThird != null) {
                currentThird.sendEvent(eventName, event, bundle);
            }
            thirdsByChannel.put(thirdChannel, currentThird);
        }
    }

    /**
     * Runs the logPurchase lookup-or-create path for each listed channel, with a try per channel
     * so one failure does not skip the rest. A channel listed twice receives the purchase twice.
     */
    public static void logPurchaseThird(String orderId, double amount, String currency, List<ThirdChannel> thirds) {
        if (SdkContext.getInstance().getContext() == null){
            return;
        }
        for (int i=0; i< thirds.size(); i++) {
            try {
                ThirdChannel channel = thirds.get(i);
                if (thirdsByChannel.containsKey(channel)) {
                    currentThird = thirdsByChannel.get(channel);
                    if (currentThird != null) {
                        currentThird.logPurchase(orderId, amount, currency);
                    }
                }else {
                    currentThird = ThirdFactory.create(SdkContext.getInstance().getContext(), channel,SdkContext.getInstance().getConfig().getThirdConfig());
                    if (currentThird != null) {
                        currentThird.logPurchase(orderId, amount, currency);
                    }
                    thirdsByChannel.put(channel, currentThird);
                }
            } catch (Exception e) {
                MkLog.warning("logPurchaseThird exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("logPurchaseThird error(ignore):" + e.toString());
            }
        }
    }

    /**
     * Same path as logPurchaseThird, but passes orderId as the event name to the two-argument
     * sendEvent along with the bundle.
     */
    public static void sendEventThird(String orderId, Bundle bundle, List<ThirdChannel> thirds) {
        if (SdkContext.getInstance().getContext() == null){
            return;
        }
        for (int i=0; i< thirds.size(); i++) {
            try {
                ThirdChannel channel = thirds.get(i);
                if (thirdsByChannel.containsKey(channel)) {
                    currentThird = thirdsByChannel.get(channel);
                    if (currentThird != null) {
                        currentThird.sendEvent(orderId, bundle);
                    }
                }else {
                    currentThird = ThirdFactory.create(SdkContext.getInstance().getContext(), channel,SdkContext.getInstance().getConfig().getThirdConfig());
                    if (currentThird != null) {
                        currentThird.sendEvent(orderId, bundle);
                    }
                    thirdsByChannel.put(channel, currentThird);
                }
            } catch (Exception e) {
                MkLog.warning("sendEventThird exception(ignore):" + e.toString());
            } catch (NoClassDefFoundError e) {
                MkLog.warning("sendEventThird error(ignore):" + e.toString());
            }
        }
    }
}
