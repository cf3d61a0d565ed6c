/*
 * Static facade that turns login, payment, role, network and web-page actions into JSON property
 * sets and hands them by reflection to an analytics object created in initialize. initialize has
 * to run first: it stores the application context, obtains the analytics instance through two
 * static calls, then registers proxies that supply common and user/role properties on demand.
 * Every track method ends in trackEvent or trackEventWithData, which log login and pay steps to
 * logcat and then call the instance's track method, sending nothing while the instance or context
 * is null. Shared static state links calls across a flow: lastOrder fills in a missing order, and
 * the pay and login pending flags make the return-to-game events emit a skipped middle step. Most
 * methods catch and print exceptions rather than passing them to the caller.
 */
package com.ralsatec.analyze;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.http.HttpResponse;
import com.ralsatec.listener.IDataEventListener;
import com.ralsatec.utils.DeviceIdentifier;
import com.ralsatec.utils.PublicParamsUtils;
import com.ralsatec.utils.SdkConstants;
import com.ralsatec.utils.SdkManager;

import java.lang.reflect.InvocationHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    private static final String TAG = "ralsatec.dau";
    public static final String SDK_NAME = "usdk";
    /**
     * Filled by initialize from CompatHelper and passed to initDataAnalyzer; it stays null until
     * initialize runs.
     */
    public static String dataServerUrl;
    /**
     * Result of initDataAnalyzer; null before initialize or when setup failed, and every
     * reflective call checks it first, so tracking in that state at most writes a logcat line.
     */
    private static Object analyticsInstance;
    /**
     * Application context, used by the methods that take no Context parameter and by
     * buildCommonProperties for the device-dependent keys.
     */
    private static Context appContext;
    /**
     * Set by trackPayGetOrder and cleared by trackPayGetPayMsg or trackPayBackMsgToCp. If an order was fetched but no
     * pay result was recorded before the result went back to the game, the getpaymsg event is sent
     * late so the funnel keeps that step.
     */
    private static boolean payPending;
    /**
     * Set by onLoginCall and cleared by trackLoginChannelResult; trackLoginBackToCp uses it to
     * emit a late u_l_getchamsg when the channel result step was skipped.
     */
    private static boolean loginPending;
    /**
     * Order from the most recent trackPayStrike; buildOrderProperties uses it whenever a later pay
     * event is given a null order.
     */
    private static OrderInfo lastOrder;

    public static void trackUserCloseAccount(Context ctx) {
        trackEvent(ctx, "u_user_close_account");
    }

    public static void trackHttpEvent(String domain, HttpResponse response, String event) {
        try {
            // Before initialize there is no context to send with, so the HTTP event is dropped
            // without even a log line.
            if (appContext == null) return;
            // A missing response is reported as status -1; here the status stays an int, while
            // trackApiError and trackNetStatus send it as a string.
            int code = response != null ? response.getResponseCode() : -1;
            JSONObject props = new JSONObject();
            props.put("domain", domain);
            props.put("status", code);
            trackEventWithData(appContext, event, props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackApiError(String domain, HttpResponse response, Exception ex) {
        try {
            if (appContext == null) return;
            // With no response the event carries status "-1" and msg "net error"; with a response,
            // both the real code and the exception's message are sent.
            int code = -1;
            String msg = "net error";
            if (response != null) {
                code = response.getResponseCode();
                msg = ex.getMessage();
            }
            JSONObject props = new JSONObject();
            props.put("domain", domain);
            props.put("status", String.valueOf(code));
            props.put("msg", msg);
            trackEventWithData(appContext, "u_api_error", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackNetStatus(String domain, long elapsed, int code, String msg) {
        try {
            JSONObject props = new JSONObject();
            props.put("domain", domain);
            props.put("delay", String.valueOf(elapsed));
            props.put("status", String.valueOf(code));
            props.put("msg", msg);
            // Uses the stored appContext, so before initialize trackEventWithData returns before
            // sending.
            trackEventWithData(appContext, "u_net_status", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void notifyProtocolAgreed(Context ctx) {
        try {
            if (analyticsInstance == null) return;
            // call onAgreeProtocol
            ReflectUtils.invokeMethod(analyticsInstance, "onAgreeProtocol", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPayStrike(Context ctx, OrderInfo order) {
        try {
            // Remembered so that pay events later called with a null order still carry the goods
            // and order fields of this one.
            lastOrder = order;
            JSONObject props = buildOrderProperties(order);
            trackEventWithData(ctx, "u_p_strike", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackClickLimit(Context ctx, String type) {
        try {
            JSONObject props = new JSONObject();
            props.put("type", type);
            trackEventWithData(ctx, "u_click_limit", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPlainEvent(Context ctx, String event) {
        trackEvent(ctx, event);
    }

    public static void trackLimitResult(Context ctx, String reason) {
        try {
            JSONObject props = new JSONObject();
            props.put("type", reason);
            trackEventWithData(ctx, "u_limit_result", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackBareEvent(Context ctx, String event) {
        trackEvent(ctx, event);
    }

    public static void trackDealResult(Context ctx, String result) {
        try {
            JSONObject props = new JSONObject();
            props.put("type", result);
            trackEventWithData(ctx, "u_deal_result", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRealNameAuthPopup(Context ctx) {
        try {
            // Passing null makes buildLoginProperties fall back to the current user from RalsaTec;
            // with no user the event has no properties.
            JSONObject props = buildLoginProperties(null);
            trackEventWithData(ctx, "u_pop_real_name_authentication", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackMinorLoginResult(Context ctx, String success, String channelReason) {
        try {
            JSONObject props = buildLoginProperties(null);
            props.put("is_success", success);
            props.put("reason", channelReason);
            trackEventWithData(ctx, "u_minor_login_result", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSubmitAuthentication(Context ctx) {
        try {
            JSONObject props = buildLoginProperties(null);
            trackEventWithData(ctx, "u_submit_authentication", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void registerSuperProperties(Context ctx) {
        try {
            if (analyticsInstance == null) return;
            // The interface is resolved from two SdkConstants values and passed explicitly to
            // invokeDeclaredMethod, because the proxy's generated runtime class would not match
            // the declared parameter type.
            Class<?> iface = CompatHelper.forName(SdkConstants.superPropertiesKey, SdkConstants.superPropertiesPackage);
            // The proxy is created in the analytics instance's class loader, and each call on it
            // returns a newly built getSuperProperties object, so common properties are read at
            // each call rather than fixed at registration.
            Object handler = java.lang.reflect.Proxy.newProxyInstance(
                    analyticsInstance.getClass().getClassLoader(),
                    new Class[]{iface},
                    new java.lang.reflect.InvocationHandler() {
                        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                            return getSuperProperties();
                        }
                    });
            // Registered under SDK_NAME, "usdk", matching the name given to initialDataApi.
            ReflectUtils.invokeDeclaredMethod(analyticsInstance, "registerDynamicSuperProperties",
                    new Object[]{SDK_NAME, handler}, new Class[]{String.class, iface});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerGameProperties(Context ctx) {
        try {
            if (analyticsInstance == null) return;
            Class<?> iface = CompatHelper.forName(SdkConstants.gamePropertiesKey, SdkConstants.gamePropertiesPackage);
            // Same pattern as registerSuperProperties, but the proxy answers with user and role
            // fields from getGameProperties.
            Object handler = java.lang.reflect.Proxy.newProxyInstance(
                    analyticsInstance.getClass().getClassLoader(),
                    new Class[]{iface},
                    new java.lang.reflect.InvocationHandler() {
                        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                            return getGameProperties();
                        }
                    });
            ReflectUtils.invokeDeclaredMethod(analyticsInstance, "registerGameProperties",
                    new Object[]{SDK_NAME, handler}, new Class[]{String.class, iface});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackReInitError(Context ctx, int code, String msg) {
        try {
            JSONObject props = new JSONObject();
            props.put("code", code);
            props.put("errMsg", msg);
            trackEventWithData(ctx, "u_api_reInit_err", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRoleLogin(Context ctx, RoleInfo role) {
        try {
            JSONObject props = new JSONObject();
            // A null role still sends all five keys as empty strings, so the event keeps the same
            // shape.
            if (role != null) {
                props.put("role_id", role.getRoleId());
                props.put("role_name", role.getRoleName());
                props.put("role_level", role.getRoleLevel());
                props.put("server_id", role.getServerId());
                props.put("server_name", role.getServerName());
            } else {
                props.put("role_id", "");
                props.put("role_name", "");
                props.put("role_level", "");
                props.put("server_id", "");
                props.put("server_name", "");
            }
            trackEventWithData(ctx, "u_role_login_success", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRoleLevelUp(Context ctx, RoleInfo role) {
        try {
            JSONObject props = new JSONObject();
            if (role != null) {
                props.put("role_id", role.getRoleId());
                props.put("role_name", role.getRoleName());
                props.put("role_level", role.getRoleLevel());
                props.put("server_id", role.getServerId());
                props.put("server_name", role.getServerName());
            } else {
                props.put("role_id", "");
                props.put("role_name", "");
                props.put("role_level", "");
                props.put("server_id", "");
                props.put("server_name", "");
            }
            trackEventWithData(ctx, "u_role_level_up_success", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void registerEventListener(final IDataEventListener listener) {
        try {
            Log.d(TAG, "st lsnr");
            if (analyticsInstance == null) return;
            // The listener interface is resolved the same way as the property interfaces; with a
            // null listener the proxy is still registered but forwards nothing.
            final Class<?> iface = CompatHelper.forName(SdkConstants.eventListenerKey, SdkConstants.eventListenerPackage);
            InvocationHandler handler = new InvocationHandler() {
                public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                    try {
                        // Only a call named trackEvent with one JSONObject argument reaches the
                        // listener, as its JSON string; the name is tested first, so calls to
                        // other methods never touch args, and every call returns null.
                        if (listener != null && method.getName().equals("trackEvent")
                                && args.length == 1 && (args[0] instanceof JSONObject)) {
                            listener.trackEvent(args[0].toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            Object wrapper = java.lang.reflect.Proxy.newProxyInstance(
                    analyticsInstance.getClass().getClassLoader(),
                    new Class[]{iface}, handler);
            ReflectUtils.invokeDeclaredMethod(analyticsInstance, "addEventListener",
                    new Object[]{wrapper}, new Class[]{iface});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackRawEvent(Context ctx, String event) {
        trackEvent(ctx, event);
    }

    public static void trackMessageEvent(Context ctx, String event, String msg) {
        try {
            // A null or empty msg sends the bare event with no properties instead of an empty msg
            // key.
            if (TextUtils.isEmpty(msg)) {
                trackEvent(ctx, event);
            } else {
                JSONObject props = new JSONObject();
                props.put("msg", msg);
                trackEventWithData(ctx, event, props);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initialize(Context ctx) {
        Log.d(TAG, "ini");
        // Stored before the analytics instance is created and the proxies registered, since
        // buildCommonProperties reads it when the proxies are called.
        appContext = ctx.getApplicationContext();
        dataServerUrl = CompatHelper.getInstance().getDataServerUrl();
        // Null on any setup failure, which turns the two registrations below and all later sends
        // into no-ops.
        analyticsInstance = initDataAnalyzer(ctx, dataServerUrl, SDK_NAME);
        // Both registrations return at once while analyticsInstance is null, so they must follow
        // the line above.
        registerGameProperties(ctx);
        registerSuperProperties(ctx);
    }

    public static void trackPayGetPayMsg(Context ctx, OrderInfo order, String result, String reason) {
        // Cleared first so that a later trackPayBackMsgToCp does not emit u_p_getpaymsg a second
        // time.
        payPending = false;
        try {
            JSONObject props = buildOrderProperties(order);
            props.put("sdkchannel", RalsaTec.getInstance().getChannelName());
            props.put("result", result);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_p_getpaymsg", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(Context ctx, String event) {
        // Logging comes before the null checks, so login and pay steps appear in logcat even when
        // nothing is sent.
        logEvent(event, null);
        if (analyticsInstance == null) return;
        if (ctx == null) {
            Log.d(TAG, "tk...null context");
            return;
        }
        try {
            // A single String argument makes invokeMethod look up track(String) from the runtime
            // class of the event.
            ReflectUtils.invokeMethod(analyticsInstance, "track", new Object[]{event});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventWithData(Context ctx, String event, JSONObject data) {
        logEvent(event, data);
        if (analyticsInstance == null) return;
        if (ctx == null) {
            Log.d(TAG, "tk...null context");
            return;
        }
        try {
            // The lookup uses the runtime classes of both arguments, so it finds track(String,
            // JSONObject).
            ReflectUtils.invokeMethod(analyticsInstance, "track", new Object[]{event, data});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getSuperProperties() {
        // Rebuilt on every call; the proxy from registerSuperProperties calls this each time the
        // analytics side asks for properties.
        return buildCommonProperties();
    }

    public static void trackEventWithPairs(Context ctx, String event, String[] keys, String[] values) {
        JSONObject props = new JSONObject();
        try {
            // Pairs are matched by index; if values is shorter, the exception is caught and the
            // pairs already added are still sent, so keys {"a","b"} with values {"1"} send
            // {"a":"1"}.
            for (int i = 0; i < keys.length; i++) {
                props.put(keys[i], values[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackEventWithData(ctx, event, props);
    }

    public static JSONObject getGameProperties() {
        return buildUserRoleProperties();
    }

    public static void trackButtonClick(Context ctx, String webId, String url, String btnType) {
        try {
            JSONObject props = new JSONObject();
            props.put("web_id", webId);
            props.put("enter_url", url);
            props.put("button_type", btnType);
            trackEventWithData(ctx, "button_click", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackBrowserClick(Context ctx, String webId) {
        try {
            JSONObject props = new JSONObject();
            props.put("web_id", webId);
            trackEventWithData(ctx, "click_enter_browser", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackBrowserEnter(Context ctx, String webId, String success, String reason) {
        try {
            JSONObject props = new JSONObject();
            props.put("web_id", webId);
            props.put("is_success", success);
            props.put("reason", reason);
            trackEventWithData(ctx, "enter_browser_success", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onLoginCall(Context ctx) {
        // Set before u_l_call is sent and cleared by trackLoginChannelResult when the channel
        // answers.
        loginPending = true;
        trackEvent(ctx, "u_l_call");
    }

    public static void trackOptionalMessage(Context ctx, String event, String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                trackEvent(ctx, event);
            } else {
                JSONObject props = new JSONObject();
                props.put("msg", msg);
                trackEventWithData(ctx, event, props);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLoginStrike(Context ctx) {
        trackEvent(ctx, "u_l_strike");
    }

    public static void trackPayBackMsgToCp(Context ctx, OrderInfo order, String result, String reason) {
        // Example: trackPayGetOrder sets the flag, and if the result returns to the game with no
        // getpaymsg recorded, this first sends u_p_getpaymsg with the same result and reason, then
        // u_p_backpaymsg_tocp.
        if (payPending) {
            payPending = false;
            trackPayGetPayMsg(ctx, order, result, reason);
        }
        try {
            JSONObject props = buildOrderProperties(order);
            props.put("sdkchannel", RalsaTec.getInstance().getChannelName());
            props.put("result", result);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_p_backpaymsg_tocp", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackCreateRole(Context ctx, RoleInfo role) {
        try {
            JSONObject props = new JSONObject();
            if (role != null) {
                props.put("role_id", role.getRoleId());
                props.put("role_name", role.getRoleName());
                props.put("role_level", role.getRoleLevel());
                props.put("server_id", role.getServerId());
                props.put("server_name", role.getServerName());
            } else {
                props.put("role_id", "");
                props.put("role_name", "");
                props.put("role_level", "");
                props.put("server_id", "");
                props.put("server_name", "");
            }
            trackEventWithData(ctx, "u_create_role_success", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAppError(String msg) {
        try {
            JSONObject props = new JSONObject();
            props.put("msg", msg);
            trackEventWithData(appContext, "u_app_error", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackUserLogout(Context ctx) {
        trackEvent(ctx, "u_user_login_out");
    }

    public static void trackPayCall(Context ctx, OrderInfo order) {
        try {
            JSONObject props = buildOrderProperties(order);
            trackEventWithData(ctx, "u_p_call", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPayGetOrder(Context ctx, OrderInfo order, String result, String reason) {
        try {
            // Set before the properties are built, so the flag is raised even if building them
            // throws.
            payPending = true;
            JSONObject props = buildOrderProperties(order);
            props.put("sdkchannel", RalsaTec.getInstance().getChannelName());
            props.put("result", result);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_p_getorder", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the game properties through getGameProperties, taking the user from RalsaTec and
     * the role from SdkManager; a missing user or role gives empty strings for each of its keys so
     * the set of keys stays the same.
     */
    private static JSONObject buildUserRoleProperties() {
        JSONObject props = new JSONObject();
        try {
            UserInfo user = RalsaTec.getInstance().getUserInfo();
            if (user != null) {
                props.put("user_id", user.getUid());
            } else {
                props.put("user_id", "");
            }
            RoleInfo role = SdkManager.getInstance().getRoleInfo();
            if (role != null) {
                props.put("role_id", role.getRoleId());
                props.put("role_name", role.getRoleName());
                props.put("role_level", role.getRoleLevel());
                props.put("server_id", role.getServerId());
                props.put("server_name", role.getServerName());
                props.put("vip_level", role.getVipLevel());
                props.put("role_balance", role.getRoleBalance());
                props.put("balance_one", role.getBalanceLevelOne());
                props.put("balance_two", role.getBalanceLevelTwo());
                props.put("party_name", role.getPartyName());
            } else {
                props.put("role_id", "");
                props.put("role_name", "");
                props.put("role_level", "");
                props.put("server_id", "");
                props.put("server_name", "");
                props.put("vip_level", "");
                props.put("role_balance", "");
                props.put("balance_one", "");
                props.put("balance_two", "");
                props.put("party_name", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * A null order falls back to lastOrder, and with neither the result is an empty object;
     * JSONException is left to the calling track method to catch.
     */
    private static JSONObject buildOrderProperties(OrderInfo order) throws JSONException {
        JSONObject props = new JSONObject();
        if (order == null) order = lastOrder;
        if (order != null) {
            props.put("goods_id", order.getGoodsId());
            props.put("goods_name", order.getGoodsName());
            props.put("goods_info", order.getGoodsDesc());
            props.put("cp_order", order.getCpOrderId());
            props.put("usdk_order", order.getSdkOrderId());
            props.put("amount", order.getAmount());
            props.put("count", order.getCount());
            props.put("price", order.getPrice());
        }
        return props;
    }

    private static JSONObject buildLoginProperties(UserInfo user) throws JSONException {
        JSONObject props = new JSONObject();
        if (user == null) user = RalsaTec.getInstance().getUserInfo();
        if (user != null) {
            // The first-login boolean is sent as "1" or "0".
            props.put("is_new", user.getIsFirstLogin() ? "1" : "0");
            props.put("user_name", user.getUsername());
        }
        return props;
    }

    private static JSONObject buildCommonProperties() {
        JSONObject props = new JSONObject();
        try {
            // These four keys need a context, so before initialize they are left out while the
            // five below are still added.
            if (appContext != null) {
                props.put("$usdk_project_id", PublicParamsUtils.getInstance().getProjectId(appContext));
                props.put("$usdk_device_id", PublicParamsUtils.getInstance().getUsdkDeviceId(appContext));
                props.put("$game_version", PublicParamsUtils.getInstance().getGameVersion(appContext));
                props.put("$cnsdk_device_id", DeviceIdentifier.getInstance(appContext).getCdid(appContext));
            }
            props.put("$usdk_product_id", PublicParamsUtils.getInstance().getUsdkProductId());
            props.put("$channel_id", PublicParamsUtils.getInstance().getChannelId());
            props.put("$usdk_version", PublicParamsUtils.getInstance().getUsdkVersion());
            props.put("$channel_version", PublicParamsUtils.getInstance().getChannelVersion());
            props.put("$channel_uid", PublicParamsUtils.getInstance().getChannelUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * Two static calls on the class resolved from SdkConstants: initialDataApi with the server URL
     * and SDK name, then sharedInstance with the application context, whose result becomes
     * analyticsInstance.
     */
    private static Object initDataAnalyzer(Context ctx, String serverUrl, String sdkName) {
        try {
            String key = SdkConstants.dataApiKey;
            String pkg = SdkConstants.dataApiPackage;
            // invokeStaticByName throws rather than returning null, so a failure in either step
            // reaches the catch below and leaves tracking off.
            ReflectUtils.invokeStaticByName(key, pkg, "initialDataApi", new Object[]{ctx, serverUrl, sdkName},
                    Context.class, String.class, String.class);
            return ReflectUtils.invokeStaticByName(key, pkg, "sharedInstance", new Object[]{ctx.getApplicationContext()}, Context.class);
        } catch (Exception e) {
            Log.e(TAG, "data analyze init failed");
            return null;
        }
    }

    public static void trackPayCallSdk(Context ctx, OrderInfo order) {
        try {
            JSONObject props = buildOrderProperties(order);
            props.put("sdkchannel", RalsaTec.getInstance().getChannelName());
            trackEventWithData(ctx, "u_p_call_sdk", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void logEvent(String event, JSONObject props) {
        try {
            // Only login (u_l_) and pay (u_p_) events are logged; u_p_getorder with reason
            // "timeout" logs "u_p_getorder/timeout", and u_role_login_success logs nothing.
            if (!event.startsWith("u_l_") && !event.startsWith("u_p_")) return;
            if (props != null && props.has("reason")) {
                Log.d(TAG, event + "/" + props.getString("reason"));
            } else {
                Log.d(TAG, event);
            }
        } catch (Exception e) {
            // If reading the reason fails, the event name alone is logged.
            Log.d(TAG, event);
        }
    }

    public static void trackLoginChannelResult(Context ctx, UserInfo user, String type, String success, String reason) {
        // Clearing the flag here tells trackLoginBackToCp that the channel result step was already
        // sent.
        loginPending = false;
        try {
            JSONObject props = buildLoginProperties(user);
            props.put("login_type", RalsaTec.getInstance().getChannelName());
            props.put("type", type);
            props.put("is_success", success);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_l_getchamsg", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackBackChannelLogin(Context ctx, UserInfo user) {
        try {
            JSONObject props = buildLoginProperties(user);
            props.put("login_type", RalsaTec.getInstance().getChannelName());
            // This event always uses type "2", the same value trackLoginBackToCp passes when it
            // sends the channel result late.
            props.put("type", "2");
            trackEventWithData(ctx, "u_l_backchamsg_to_us", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackLoginCheckResult(Context ctx, UserInfo user, String type, String success, String reason) {
        try {
            JSONObject props = buildLoginProperties(user);
            props.put("login_type", RalsaTec.getInstance().getChannelName());
            props.put("type", type);
            props.put("is_success", success);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_l_getcheckmsg", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackLoginBackToCp(Context ctx, String type, String success, String reason) {
        // When a login was started and no channel result was recorded, u_l_getchamsg is sent late
        // with type "2", the current user and this call's success and reason, before
        // u_l_backlogmsg_to_cp.
        if (loginPending) {
            loginPending = false;
            trackLoginChannelResult(ctx, null, "2", success, reason);
        }
        try {
            JSONObject props = buildLoginProperties(null);
            props.put("login_type", RalsaTec.getInstance().getChannelName());
            props.put("type", type);
            props.put("is_success", success);
            props.put("reason", reason);
            trackEventWithData(ctx, "u_l_backlogmsg_to_cp", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSwitchAccount(Context ctx) {
        trackEvent(ctx, "u_switch_account");
    }
}
