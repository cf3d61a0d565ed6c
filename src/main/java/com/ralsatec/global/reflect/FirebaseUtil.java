/*
 * Bridges to an optional push-messaging module that is looked up by reflection at run time, so the
 * rest of the SDK keeps working when that module is not packaged. hasFirebase probes the module
 * once and keeps its Holder. getHolder hands that Holder out and attaches one internal listener
 * that turns message and token callbacks into analytics events and a cached token. prepare is the
 * entry point: it runs the module's init when no Holder exists, clears the probe result so it is
 * redone, then asks for a token refresh. The cached token lives in shared preferences under Name
 * and backs getToken when the Holder has none.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.analyze.ReflectionUtils;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.protocol.Firebase;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseUtil {

    /**
     * Key passed to ConfigUtil when the cached push token is read and written.
     */
    public static final String Name = "firebase";

    private static final String TAG = "hgsdk." + FirebaseUtil.class.getSimpleName();

    /**
     * Guards the one-time probe in hasFirebase and the first cache load in getToken.
     */
    private static final Object LOCK = new Object();
    /**
     * Package prefix of the optional module; hasFirebase appends the class name to it.
     */
    private static final String pkg = "com.ralsatec.global.firebase.";

    /**
     * Outcome of the last refreshToken call: 1 when the Holder reported success, 0 when it
     * reported failure, -1 when no Holder was available; also 0 before any call.
     */
    private static volatile int initState = 0;
    /**
     * Set only by a successful probe in hasFirebase; getHolder returns it only while the probe
     * result is true.
     */
    private static volatile Firebase.Holder holder = null;
    /**
     * Created once by getHolder; because it stays non-null afterwards, a listener passed to
     * setListener is not replaced by a later getHolder call.
     */
    private static volatile Firebase.Listener listener = null;
    /**
     * Tri-state: null means not probed yet; once set to true or false it is probed again only
     * after a successful init in prepare.
     */
    private static volatile Boolean _hasFirebase = null;
    /**
     * Last known token: null until getToken loads it, empty when nothing is stored or the last
     * registration failed.
     */
    private static String cacheToken = null;

    /**
     * Returns null whenever the module is absent or its probe failed, and every caller in this
     * class treats null as no push support. On the first non-null return it builds the internal
     * listener and attaches it to the Holder.
     */
    public static Firebase.Holder getHolder() {
        if (!hasFirebase() || holder == null)
            return null;
        if (listener == null) {
            listener = new Firebase.Listener() {
                @Override
                public void onMessageReceived(String from, Map<String, String> data, Object extra) {
                    try {
                        Context ctx = null;
                        if (Global.getInstance() != null) {
                            ctx = Global.getInstance().getApplicationContext();
                        }
                        if (ctx == null) {
                            return;
                        }
                        JSONObject message = new JSONObject();
                        message.put("from", from);
                        message.put("data", data);

                        DataAnalyzeUtils.track(ctx, "notification_click", message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onToken(String token, String message) {
                    try {
                        Context ctx = tryGetGlobalContext();
                        if (ctx == null) {
                            return;
                        }
                        JSONObject mod = new JSONObject();
                        if (StringUtils.isEmpty(token)) {
                            mod.put("type", "0");
                            mod.put("reason", StringUtils.isEmpty(message) ? "failed" : message);
                            cacheToken = "";
                        } else {
                            mod.put("type", "1");
                            cacheToken = token;
                        }
                        saveCache(token);

                        DataAnalyzeUtils.track(ctx, "register_push", mod);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            holder.setListener(listener);
        }
        return holder;
    }

    /**
     * Prefers the live token from the Holder and falls back to the cached one, which may be empty
     * but is never null after the first call.
     */
    public static String getToken() {
        {
            //首次调用时读取本地缓存的token
            if (cacheToken == null) {
                synchronized (LOCK) {
                    // Double-checked so preferences are read at most once; a missing entry is
                    // stored as an empty string, so it is not read again.
                    if (cacheToken == null) {
                        String data = loadCache();
                        cacheToken = data == null ? "" : data;
                    }
                }
            }
        }
        Firebase.Holder holder = getHolder();
        if (holder != null) {
            String token = holder.getToken();
            if (token != null) {
                return token;
            }
        }
        return cacheToken;
    }

    /**
     * Loads the module's FirebaseUtil class and calls its static isValid; only a Boolean true
     * followed by a getHolder result that is a Firebase.Holder yields true. A missing class, any
     * thrown error, a non-Boolean result or a wrong Holder type all end at the false assignment
     * after the loop.
     */
    public static boolean hasFirebase() {
        if (_hasFirebase == null) {
            synchronized (LOCK) {
                // Another thread may have finished the probe while this one waited for the lock.
                if (_hasFirebase != null) {
                    return _hasFirebase;
                }
                while (true) {
                    try {
                        Class clazz = Class.forName(pkg + "FirebaseUtil");
                        if (clazz == null) {
                            break;
                        }
                        Method m = clazz.getMethod("isValid");
                        m.setAccessible(true);
                        Object o = m.invoke(null);
                        if (o instanceof Boolean) {
                            _hasFirebase = (Boolean) o;
                            if (_hasFirebase) {
                                m = clazz.getMethod("getHolder");
                                m.setAccessible(true);
                                o = m.invoke(null);
                                if (o instanceof Firebase.Holder) {
                                    FirebaseUtil.holder = (Firebase.Holder) o;
                                } else {
                                    // Leaves the loop with _hasFirebase already true, so the
                                    // assignment after the loop is what turns it back to false.
                                    break;
                                }
                            }
                            return _hasFirebase;
                        }
                    } catch (Throwable ex) {
                    }
                    break;
                }
                _hasFirebase = false;
            }
        }
        return _hasFirebase;
    }

    /**
     * Calls the module's static init(Context) by reflection; anything other than a Boolean result,
     * or any exception, counts as failure.
     */
    public static boolean init(Context ctx) {
        try {
            Object o = ReflectionUtils.invokeStaticMethodByName("com.ralsatec.global.firebase.FirebaseUtil", "init",
                    new Object[]{ctx}, Context.class);
            if (o instanceof Boolean) {
                return (boolean) o;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the Holder's error text, or the literal "not found" when no Holder exists.
     */
    public static String lastError() {
        Firebase.Holder holder = getHolder();
        if (holder != null) {
            return holder.lastError();
        } else {
            return "not found";
        }
    }

    private static String loadCache() {
        Context ctx = tryGetGlobalContext();
        if (ctx != null) {
            return ConfigUtil.readConfigFromSharedPreferences(ctx, Name);
        }
        return null;
    }

    /**
     * Synchronized so two callers cannot run the module's init at once. Clearing _hasFirebase
     * after a successful init matters because an earlier probe may have cached false; the next
     * getHolder then probes again and can pick up the new Holder.
     */
    public static synchronized void prepare(Context ctx) {
        Firebase.Holder holder = FirebaseUtil.getHolder();
        if (holder == null) {
            if (FirebaseUtil.init(ctx)) {
                _hasFirebase = null;
                holder = FirebaseUtil.getHolder();
            }
        }
        if (holder != null) {
            FirebaseUtil.refreshToken();
        }
    }

    /**
     * Asks the Holder for a new token and records the outcome in initState; returns false without
     * a Holder.
     */
    public static boolean refreshToken() {
        Firebase.Holder holder = getHolder();
        if (holder != null) {
            boolean succ = holder.refreshToken();
            initState = succ ? 1 : 0;
            return succ;
        } else {
            initState = -1;
            return false;
        }
    }

    /**
     * Returns false and stores nothing when no application context is available.
     */
    private static boolean saveCache(String str) {
        Context ctx = tryGetGlobalContext();
        if (ctx != null) {
            return ConfigUtil.writeConfig2SharedPreferences(ctx, Name, str);
        }
        return false;
    }

    public static boolean setAutoInitEnabled(boolean enabled) {
        Firebase.Holder holder = getHolder();
        if (holder != null) {
            return holder.setAutoInitEnabled(enabled);
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no Holder exists; because getHolder runs first, the internal listener is
     * attached before l is handed to the Holder.
     */
    public static void setListener(Firebase.Listener l) {
        Firebase.Holder h = getHolder();
        if (h != null) {
            h.setListener(l);
        }
    }

    /**
     * Returns null until Global has an instance, which callers treat as a reason to skip their
     * work.
     */
    private static Context tryGetGlobalContext() {
        Global global = Global.getInstance();
        if (global != null) {
            return global.getApplicationContext();
        }
        return null;
    }
}
