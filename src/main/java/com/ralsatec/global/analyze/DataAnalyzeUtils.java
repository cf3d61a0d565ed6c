/*
 * Gathers login, payment, agreement-dialog, role, network and exception events into JSON property
 * objects and hands them, by reflection, to an analytics data API object kept in sDataApi.
 * startDataAnalyze(Context, String) has to run first: it stores the application context, creates
 * that API object and registers two proxy providers that rebuild game and public properties on
 * demand. Until sDataApi is non-null, every track variant returns without sending anything, though
 * track(Context, String...) still writes its Logcat line first. Payment events share getJsonOrder
 * for their order fields. generateOrderResult and getOrderInfo cache the order and pay type in
 * static fields, which cpPayResult falls back to and then clears.
 */
package com.ralsatec.global.analyze;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralsatec.global.Config;
import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.business.BusinessHelper;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.domain.RoleInfo;
import com.ralsatec.global.domain.UserInfo2;
import com.ralsatec.global.domain.OrderInfo2;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.listener.IDataEventListener;
import com.ralsatec.global.reflect.AppsflyerUtil;
import com.ralsatec.global.reflect.FirebaseUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAnalyzeUtils {
    private static final String TAG = "hgsdk.data";
    /**
     * Application context saved by either startDataAnalyze variant. It is used by
     * getPublicProperties, netDomainStatus and trackException(String, Throwable), which take no
     * context of their own, and stays null until a start call runs.
     */
    private static Context sContext;
    /**
     * Set by startDataAnalyze(Context, String), which replaces a null or empty argument with a
     * built-in default address before handing it to initialDataApi.
     */
    public static String SERVER_URL;
    /**
     * Passed to the analytics library's initialDataApi and used as the key under which both
     * property providers are registered.
     */
    public static final String SDK_TYPE = "global";

    /**
     * Instance returned by the library's sharedInstance call in initialDataApi. A non-null value
     * is the sole signal isInit checks, so every tracking and registration call depends on it.
     */
    private static Object sDataApi;

    /**
     * The order last seen by generateOrderResult(OrderResult...), kept so cpPayResult can report
     * it when its own argument is null.
     */
    private static OrderResult sOrderResult;
    private static OrderInfo sOrderInfo;
    /**
     * Pay type cached by getOrderInfo for the same cpPayResult fallback.
     */
    private static String sPayType;

    /**
     * Generic event whose name the caller supplies. user_id is added only when Global has a login
     * result, and game_id always comes from Global. operType must not be null, because equals is
     * called on it and the catch handles only JSONException.
     */
    public static void buriedPoint(Context context, String event, String operType, String isSuccess, String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            UserInfo2 info = Global.getInstance().getLoginResult();
            if(info!=null) {
                jsonObject.put("user_id", info.getSuid());
            }
            jsonObject.put("game_id", Global.getInstance().getGameId());
            jsonObject.put("is_success", isSuccess);
            jsonObject.put("reason", reason);
            // The value "0" means "no operation type", so the oper_type key is left out of the
            // event instead of being sent as "0".
            if(!operType.equals("0")) {
                jsonObject.put("oper_type", operType);
            }
            DataAnalyzeUtils.track(context, event, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three fields as chooseLoginType, but sent under the "g_l_call3log" event name, so the
     * two calls can be told apart in the data.
     */
    public static void callChooseLoginType(Context context, String is_interface, String login_type, String is_one_key_log) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_interface", is_interface);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_one_key_log", is_one_key_log);
            DataAnalyzeUtils.track(context, "g_l_call3log", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void callHgActivityType(Context context, String type) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            DataAnalyzeUtils.track(context, "g_l_call_hg_type", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the start of a payment call with only the order fields built by getJsonOrder.
     */
    public static void callPayMethod(Context context, OrderResult orderInfo,OrderInfo pinfo) {

        try {
            JSONObject jsonObject = getJsonOrder(orderInfo, pinfo);
            DataAnalyzeUtils.track(context, "g_p_call", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which third-party pay type was invoked, as a single pay_type property.
     */
    public static void callThirdPay(Context context, String pay_type) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pay_type", pay_type);
            DataAnalyzeUtils.track(context, "g_p_call_third_pay", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login-type choice event. Its fields match callChooseLoginType and loginCallBack, minus the
     * success and reason pair.
     */
    public static void chooseLoginType(Context context, String is_interface, String login_type, String is_one_key_log) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_interface", is_interface);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_one_key_log", is_one_key_log);
            DataAnalyzeUtils.track(context, "g_l_chologtype", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean is sent as the string "1" or "0". Unlike most methods here, the catch takes any
     * Exception.
     */
    public static void clickLoginHelp(Context context, boolean aiHelp) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ai_help", aiHelp ? "1" : "0");
            DataAnalyzeUtils.track(context, "g_l_click_help", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //客户端获取到服务器返回的订单数据
    public static void clientGetOrderInfo(Context context, OrderResult result,OrderInfo pinfo, String result1, String reason) {

        // Reports the order data the client received from the server, adding the caller's result
        // code and reason to the getJsonOrder fields.
        try {
            JSONObject jsonObject = getJsonOrder(result, pinfo);
            jsonObject.put("result", result1);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_getumsg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameterless event; it goes through track(Context, String), so it is logged only if the
     * name has a g_l_ or g_p_ prefix.
     */
    public static void cpClickLogin(Context context) {
        DataAnalyzeUtils.track(context, "g_l_call");
    }

    /**
     * Same as cpClickLogin but for the login path that shows no UI.
     */
    public static void cpClickLoginNoUI(Context context) {
        DataAnalyzeUtils.track(context, "login_click_bg");
    }

    /**
     * Final payment result event. Each null argument is replaced with what generateOrderResult or
     * getOrderInfo cached earlier. For example, generateOrderResult(ctx, r, p, ...) followed by
     * getOrderInfo(ctx, r, p, "card") and then cpPayResult(ctx, null, null, null, "1", "") reports
     * order r, info p and pay type "card".
     */
    public static void cpPayResult(Context context, OrderResult orderResult, OrderInfo pinfo, String payType, String result, String reason ) {
        try {
            //为空时使用之前保存的订单信息
            if(orderResult==null){
                orderResult=sOrderResult;
            }
            if(pinfo==null){
                pinfo = sOrderInfo;
            }
            if(payType==null){
                payType = sPayType;
            }
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", payType);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_backpaymsg_tou", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cache is cleared after the try block, so it is cleared even when building the JSON
        // failed; a later payment cannot pick up this order by mistake.
        sOrderInfo =null;
        sOrderResult=null;
        sPayType=null;
    }

    //生成角色信息
    public static void  createRole(Context context, RoleInfo info) {
        // A null RoleInfo still yields all five role keys as empty strings, so every
        // create_role_success event has the same shape.
        try {
            JSONObject jsonObject = new JSONObject();
            if(info!=null) {
                jsonObject.put("role_id", info.getRoleId());
                jsonObject.put("role_name", info.getRoleName());
                jsonObject.put("role_level", info.getRoleLevel());
                jsonObject.put("server_id", info.getServerId());
                jsonObject.put("server_name", info.getServerName());
            }else {
                jsonObject.put("role_id","");
                jsonObject.put("role_name","");
                jsonObject.put("role_level","");
                jsonObject.put("server_id","");
                jsonObject.put("server_name","");
            }
            DataAnalyzeUtils.track(context, "create_role_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 生成SDK内部的订单号
    public static void generateOrderResult(Context context,  OrderResult orderResult,OrderInfo pinfo, String pay_type,
                                           String result, String reason) {
        try {
            // Caching happens before the JSON is built, so cpPayResult gets these values even if
            // building the properties throws.
            sOrderResult = orderResult;
            sOrderInfo = pinfo;
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_order_get", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The OrderInfo2 overload sends the same "g_p_order_get" event but does not update the static
     * cache, so a later cpPayResult cannot fall back to this order.
     */
    public static void generateOrderResult(Context context,OrderInfo2 info, OrderInfo orderInfo, String pay_type,
                                           String result, String reason) {
        try {

            JSONObject jsonObject = getJsonOrder(info, orderInfo);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_order_get", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent when a generated order is handed on to payment. It differs from generateOrderResult
     * only in its event name and in not caching.
     */
    public static void generateOrderToPay(Context context,OrderResult orderResult,OrderInfo pinfo, String pay_type,
                                           String result, String reason) {
        try {

            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_order_topay", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * OrderInfo2 counterpart of generateOrderToPay; getJsonOrder's OrderInfo2 overload leaves out
     * goods_info.
     */
    public static void generateOrderToPay(Context context,OrderInfo2 info,OrderInfo pinfo, String pay_type,
                                          String result, String reason) {
        try {

            JSONObject jsonObject = getJsonOrder(info, pinfo);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_order_topay", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the version name of the running package. If the package lookup throws
     * NameNotFoundException, it returns "". If versionName itself is null, null is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * The context argument is ignored. Synchronizing on the class shares a lock with isInit.
     */
    private static synchronized Object getDataAPI(Context context){
        return sDataApi;
    }

    /**
     * Called by the proxy installed in registerGameProperties each time the library asks, so every
     * value reflects Global's current login, config and role state. Each missing source becomes
     * empty strings, and any exception makes the method return null.
     */
    private static JSONObject getGameProperties() {
        try {
            JSONObject GameProperties = new JSONObject();
            UserInfo2 info = Global.getInstance().getLoginResult();
            if(info!=null) {
                GameProperties.put("user_id", info.getSuid());
            }else {
                GameProperties.put("user_id","");
            }
            Config config = Global.getInstance().getConfig();
            if(config!=null) {
                GameProperties.put("game_id", config.getGameId());
            }else {
                GameProperties.put("game_id","");
            }
            RoleInfo roleInfo = Global.getInstance().getRoleInfoResult();
            if (roleInfo != null) {
                GameProperties.put("role_id", roleInfo.getRoleId());
                GameProperties.put("role_name", roleInfo.getRoleName());
                GameProperties.put("role_level", roleInfo.getRoleLevel());
                GameProperties.put("server_id", roleInfo.getServerId());
                GameProperties.put("server_name", roleInfo.getServerName());
            }else {
                GameProperties.put("role_id", "");
                GameProperties.put("role_name","");
                GameProperties.put("role_level","");
                GameProperties.put("server_id","");
                GameProperties.put("server_name","");
            }
            return GameProperties;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The OrderInfo fields are written first, so when both objects are present the OrderResult's
     * goods_id overwrites the one from info. For example, info goods "A" and result goods "B"
     * produce goods_id "B". Under org.json, putting a null value removes the key, so a null
     * result.getGoodsId() also removes info's goods_id. The amount is written to both amount and
     * total_amount, and two null arguments give an empty object.
     */
    private static JSONObject getJsonOrder(OrderResult result,OrderInfo info) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if(info!=null){
            jsonObject.put("usdk_order",info.getCpOrder());
            jsonObject.put("goods_id",info.getGoodsId());
        }
        if(result!=null) {
            jsonObject.put("goods_id", result.getGoodsId());
            jsonObject.put("goods_name", result.getGoodsName());
            jsonObject.put("coin_type", result.getCurrency());
            jsonObject.put("amount", result.getAmount());
            jsonObject.put("goods_info", result.getGoodsDesc());
            jsonObject.put("gsdk_order", result.getHgOrderNum());
            jsonObject.put("total_amount", result.getAmount());
        }
        return jsonObject;
    }

    /**
     * Unlike the OrderResult overload, goods_id here comes only from result, there is no
     * goods_info, and only usdk_order is taken from info.
     */
    private static JSONObject getJsonOrder(OrderInfo2 result,OrderInfo info) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if(result!=null) {
            jsonObject.put("goods_id", result.getGoodsId());
            jsonObject.put("goods_name", result.getGoodsName());
            jsonObject.put("coin_type", result.getCurrency());
            jsonObject.put("amount", result.getAmount());
            jsonObject.put("gsdk_order", result.getHgOrderNum());
            jsonObject.put("total_amount", result.getAmount());
        }
        if(info!=null){
            jsonObject.put("usdk_order",info.getCpOrder());
        }
        return jsonObject;
    }

    /**
     * Besides sending the event, this stores pay_type for a later cpPayResult that passes a null
     * pay type.
     */
    public static void getOrderInfo(Context context, OrderResult orderResult,OrderInfo pinfo, String pay_type) {


        try {
            sPayType = pay_type;
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", pay_type);
            DataAnalyzeUtils.track(context, "g_p_orderto_gs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 准备拉取支付列表
    public static void getPayList(Context context, OrderResult orderResult,OrderInfo pinfo) {
        // Marks the start of fetching the pay list, with order fields only; returnPayList reports
        // the outcome.
        try {
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            DataAnalyzeUtils.track(context, "g_p_paylist_start", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt on every call from the dynamic super-properties proxy. Config-derived keys fall back
     * to "", while game version and device ID are added only once sContext is set. Null AppsFlyer
     * or push values become "", and $push_type is "firebase" only when the token is non-empty. Any
     * exception makes it return null.
     */
    private static JSONObject getPublicProperties() {
        try {
            JSONObject publicProperties = new JSONObject();
            Config config = Global.getInstance().getConfig();
            if(config!=null) {
                publicProperties.put("$hgsdk_project_id", config.getProjectId());
                publicProperties.put("$hgsdk_product_id", config.getProductCode());
                publicProperties.put("$hgsdk_product_key", config.getProductKey());
            }else {
                publicProperties.put("$hgsdk_project_id","");
                publicProperties.put("$hgsdk_product_id","");
                publicProperties.put("$hgsdk_product_key","");
            }
            // The same fixed SDK version string is reported as both $hgsdk_version and
            // $channel_version.
            publicProperties.put("$hgsdk_version", "4.5.8.2");
            if(sContext!=null) {
                publicProperties.put("$game_version", getAppVersionName(sContext));
            }
            // AppsflyerUtil is given a null context here.
            String appsflyerId = AppsflyerUtil.getAppsFlyerUID(null);
            String version = AppsflyerUtil.getVersion();
            publicProperties.put("$appsflyer_id",appsflyerId==null?"":appsflyerId);
            publicProperties.put("$af_version",version==null?"":version);
            publicProperties.put("$channel_version","4.5.8.2");
            if(sContext!=null) {
                publicProperties.put("$hgsdk_device_id", DeviceUtils.getDeviceId(sContext));
            }
            String pushToken=FirebaseUtil.getToken();
            publicProperties.put("$push_token",pushToken==null?"":pushToken);
            publicProperties.put("$push_type",(pushToken==null||pushToken.isEmpty())?"":"firebase");

            return publicProperties;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getTicketFromSDK(Context context, String order, String ticket, OrderResult orderResult,OrderInfo pinfo, String pay_type) {
        try {

            // Ticket and channel order as obtained from the payment SDK, added on top of the order
            // fields and pay type.
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("ticket_id", ticket);
            jsonObject.put("channel_order", order);
            track(context, "g_p_get_ticket", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getTicketFromServer(Context context, OrderResult orderResult,OrderInfo pinfo, String order, String ticket,String channel_id, String result, String reason) {
        try {

            // Server check of the ticket. Unlike getTicketFromSDK, it reports a channel ID in
            // place of the pay type and adds result and reason.
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("channel", channel_id);
            jsonObject.put("ticket_id", ticket);
            jsonObject.put("channel_order", order);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_getcheck_ticket", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发货成功
    private static void goodArrive(Context context, OrderResult orderResult, OrderInfo pinfo, String pay_type) {
        // Delivery event "g_p_item_flow", carrying the order fields and pay type.
        try {

            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", pay_type);
            DataAnalyzeUtils.track(context, "g_p_item_flow", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both calls pass two fully qualified class names for the library's DataAPI class. The static
     * initialDataApi call receives the context, server URL and SDK type, and sharedInstance then
     * receives the application context; its result becomes sDataApi. If either call throws, the
     * exception is only printed and sDataApi keeps its previous value.
     */
    private static void initialDataApi(Context context, String serverURL, String sdk_type) {
        try {
           ReflectionUtils.invokeStaticMethod("com.misaza.analytics.android.sdk.DataAPI","com.syvinor.analytics.android.sdk.DataAPI",
                    "initialDataApi", new Object[]{context, serverURL, sdk_type},
                    Context.class, String.class, String.class);
           sDataApi = ReflectionUtils.invokeStaticMethod("com.misaza.analytics.android.sdk.DataAPI","com.syvinor.analytics.android.sdk.DataAPI",
                    "sharedInstance",new Object[]{context.getApplicationContext()},Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every public tracking and registration entry point checks this first and returns silently
     * when it is false.
     */
    private static synchronized boolean isInit(){
        return sDataApi!=null;
    }

    /**
     * Only login ("g_l_") and payment ("g_p_") events are written to Logcat, with "/reason"
     * appended when the properties carry a reason. If reading the properties throws, the bare name
     * is logged.
     */
    private static void log(String name,JSONObject properties){
        try {
            if((name.startsWith("g_l_")||name.startsWith("g_p_"))) {
                if(properties!=null&& properties.has("reason")) {
                    Log.d("hgsdk.data", name + "/" + properties.getString("reason"));
                }else{
                    Log.d("hgsdk.data", name);
                }
            }
        }catch (Exception ignore){
            Log.d("hgsdk.data", name);
        }
    }

    /**
     * Unlike log, this has no prefix filter, so every exception event is logged, with the
     * throwable's message when one is given.
     */
    private static void logE(String name,Throwable throwable){
        try {
            if(throwable!=null) {
                Log.d("hgsdk.data", name + "/" + throwable.getMessage());
            }else{
                Log.d("hgsdk.data", name);
            }
        }catch (Exception ignore){
            Log.d("hgsdk.data", name);
        }
    }


    /**
     * Result of a third-party login: the three login-choice fields plus is_success and reason.
     */
    public static void loginCallBack(Context context, String is_interface, String login_type, String is_one_key_log, String is_success, String reason) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_interface", is_interface);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_one_key_log", is_one_key_log);
            jsonObject.put("is_success", is_success);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_l_back3log", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 验证有效性接口 **/
    public static void loginCheckCallBack(Context context, String is_interface, String login_type, String is_one_key_log, String is_success, String reason) {

        // Same fields as loginCallBack, sent as "g_l_getcheckmsg" for the validity-check step.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_interface", is_interface);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_one_key_log", is_one_key_log);
            jsonObject.put("is_success", is_success);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_l_getcheckmsg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 上传用户信息接口 **/
    public static void loginUserAccount(Context context, String is_interface, String login_type, String is_one_key_log, String is_success, String reason) {

        // Same fields again, sent as "g_l_backchamsg_to_u" for the step that uploads user account
        // data.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_interface", is_interface);
            jsonObject.put("login_type", login_type);
            jsonObject.put("is_one_key_log", is_one_key_log);
            jsonObject.put("is_success", is_success);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_l_backchamsg_to_u", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void netDomainStatus(String domain,long time,int statusCode,String statusResult) {
        try {
            // This method has no context parameter and depends on sContext, so calls made before
            // startDataAnalyze are dropped here.
            if(sContext==null){
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("domain", domain);
            // The numbers are sent as strings, so a delay of 120 and a status of 404 become "120"
            // and "404".
            jsonObject.put("delay", String.valueOf(time));
            jsonObject.put("status", String.valueOf(statusCode));
            jsonObject.put("msg", statusResult);

            DataAnalyzeUtils.track(sContext, "net_status", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * API error event. The HTTP-style code is converted to a string, as in netDomainStatus, but
     * the caller's context is used here.
     */
    public static void netError(Context context, String domain, int code, String response) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("domain", domain);
            jsonObject.put("status", String.valueOf(code));
            jsonObject.put("msg", response);
            DataAnalyzeUtils.track(context, "g_api_error", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name comes from the caller, and msg is the only property.
     */
    public static void payError(Context context, String event, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", msg);
            DataAnalyzeUtils.track(context, event, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Closing of the user agreement pop-up; popUserDealStart marks its opening and userDealResult
     * its outcome.
     */
    public static void popUserDealEnd(Context context) {
        DataAnalyzeUtils.track(context, "g_deal_end");
    }


    public static void popUserDealStart(Context context) {
        DataAnalyzeUtils.track(context, "g_deal_start");
    }

    /**
     * Registers a provider of dynamic super properties under SDK_TYPE. The interface is loaded
     * from one of two candidate class names, and the proxy is created in the DataAPI instance's
     * class loader. Whatever method the library calls on the proxy, the answer is a freshly built
     * getPublicProperties object. The method does nothing before initialization.
     */
    public static void registerDynamicSuperProperties(Context context) {
        try {
            if(!isInit()){
                return;
            }
            final Object dataAPI = getDataAPI(context);
            Class cls = BusinessHelper.loadClass("com.misaza.analytics.android.sdk.DataDynamicSuperProperties","com.syvinor.analytics.android.sdk.DataDynamicSuperProperties");
            ReflectionUtils.invokeMethodWithTypes(dataAPI, "registerDynamicSuperProperties", new Object[]{SDK_TYPE, Proxy.newProxyInstance(dataAPI.getClass().getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    return getPublicProperties();
                }

            })}, new Class[]{String.class, cls});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern as registerDynamicSuperProperties, using the library's game-properties
     * interface, with every proxy call answered by getGameProperties.
     */
    public static void registerGameProperties(Context context) {
        try {
            if(!isInit()){
                return;
            }
            final Object dataAPI = getDataAPI(context);
            Class cls =BusinessHelper.loadClass("com.misaza.analytics.android.sdk.DataGameProperties","com.syvinor.analytics.android.sdk.DataGameProperties");
            ReflectionUtils.invokeMethodWithTypes(dataAPI, "registerGameProperties", new Object[]{SDK_TYPE, Proxy.newProxyInstance(dataAPI.getClass().getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    return getGameProperties();
                }

            })}, new Class[]{String.class, cls});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 返回可用的支付列表
    public static void returnPayList(Context context, OrderResult orderResult,OrderInfo pinfo, String paylist, String result, String reason) {
        // Outcome of the pay-list fetch started by getPayList, with the list as a string plus
        // result and reason.
        try {
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_list", paylist);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            DataAnalyzeUtils.track(context, "g_p_paylist_get", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选择调用的支付方式
    public static void selectPayMethod(Context context, OrderResult orderResult,OrderInfo pinfo, String payType) {
        // Records the pay type the user picked, along with the order fields.
        try {

            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", payType);
            DataAnalyzeUtils.track(context, "g_p_choice_type", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 发送票据到服务器
    public static void sendTicketToServer(Context context, OrderResult orderResult,OrderInfo pinfo, String order, String ticket,String channel) {

        // Report of a ticket sent on to the game server, with ticket ID, channel order and
        // channel.
        try {

            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("ticket_id", ticket);
            jsonObject.put("channel_order", order);
            jsonObject.put("channel", channel);
            track(context, "g_p_back_ticket_togs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only after initialization: the proxy is built from sDataApi's class loader and
     * added through addEventListener. Only trackEvent calls with exactly one JSONObject argument
     * reach the listener, as a JSON string. Every call returns null, and exceptions from the
     * listener are printed and swallowed.
     */
    public static void setDataEventListener(IDataEventListener listener) {
        try {
            Log.d("hgsdk.data", "st lsnr");
            if(!isInit()){
                return;
            }
            Class cls = BusinessHelper.loadClass("com.misaza.analytics.android.sdk.listener.SAEventListener","com.syvinor.analytics.android.sdk.listener.SAEventListener");
            Object listenerProxy = Proxy.newProxyInstance(sDataApi.getClass().getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        if(listener!=null&&method.getName().equals("trackEvent")&&args.length==1&&(args[0] instanceof JSONObject)){
                            listener.trackEvent(((JSONObject) args[0]).toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            ReflectionUtils.invokeMethodWithTypes(sDataApi, "addEventListener",
                    new Object[]{listenerProxy}, new Class[]{cls});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 准备打开登录界面
    public static void showLoginWindow(Context context) {
        // Parameterless "g_l_view_start" event, which log writes to Logcat because of its g_l_
        // prefix.
        track(context,"g_l_view_start");
    }

    // 准备打开计费点列表
    public static void showPayListWindow(Context context, OrderResult orderResult,OrderInfo pinfo) {
        // Sent before the pay-point list layout is shown, with order fields only.
        try {
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            track(context, "g_p_list_layout_start", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: sContext and SERVER_URL are set, initialDataApi creates sDataApi, and then
     * the two providers are registered. Both register calls return early unless sDataApi is
     * already set, so they must follow initialDataApi.
     */
    public static void startDataAnalyze(Context context, String serverURL) {
        try {
            Log.d("hgsdk.data", "ini");
            sContext = context.getApplicationContext();
            DataAnalyzeUtils.SERVER_URL = serverURL;
            if(TextUtils.isEmpty(serverURL)) {
                DataAnalyzeUtils.SERVER_URL = "https://data-track.example/v3/track/android/data";
            }
            initialDataApi(context, DataAnalyzeUtils.SERVER_URL, SDK_TYPE);
            registerGameProperties(context);
            registerDynamicSuperProperties(context);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * This variant forwards everything to the library's static startGlobalDataApi. It neither
     * assigns sDataApi nor registers the property providers, so isInit is not changed by it.
     */
    public static void startDataAnalyze(Context context,String serverUrl, Map<String, String> eventRequestProperty, int securityPolicy,boolean isEncrypted) {
        try {
            Log.d("hgsdk.data", "ini");
            sContext = context.getApplicationContext();
            ReflectionUtils.invokeStaticMethod("com.misaza.analytics.android.sdk.DataAPI","com.syvinor.analytics.android.sdk.DataAPI",
                    "startGlobalDataApi", new Object[]{context, serverUrl,eventRequestProperty,securityPolicy,isEncrypted},
                    Context.class, String.class, Map.class,int.class,boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 切换账户按钮被点击
    public static void switchAccount(Context context) {
        // Records a press of the switch-account button.
        track(context, "g_switch_account");
    }


    public static void thirdPayResult(Context context,  OrderResult orderResult,OrderInfo pinfo, String payType, String result, String reason) {
        try {

            // Payment result as reported by the third-party channel, with pay type, result and
            // reason.
            JSONObject jsonObject = getJsonOrder(orderResult, pinfo);
            jsonObject.put("pay_type", payType);
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            track(context, "g_p_getpaymsg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logging happens before the init check, so g_l_ and g_p_ events appear in Logcat even when
     * nothing is sent.
     */
    public static void track(Context context,String eventName){
        log(eventName, null);
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethod(getDataAPI(context),
                "track", new Object[]{eventName});
    }


    /**
     * Most of the helpers above end here. properties may be null, in which case log writes only
     * the name.
     */
    public static void track(Context context, String eventName, JSONObject properties) {
        log(eventName, properties);
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethod(getDataAPI(context), "track", new Object[]{eventName, properties});
    }

    /**
     * Builds properties from parallel arrays and does no logging. If paramValues is shorter, the
     * index error is caught and only the pairs already added are sent. For example, three names
     * and two values give two properties. A null paramNames array sends an empty object.
     */
    public static void track(Context context,String eventName, String[] paramNames, String[] paramValues) {
        if(!isInit()){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for(int i = 0; i < paramNames.length; i++) {
                properties.put(paramNames[i], paramValues[i]);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        ReflectionUtils.invokeMethod(getDataAPI(context), "track", new Object[]{eventName, properties});
    }

    /**
     * Logged through logE before the init check, then passed to the library with explicit String
     * and Throwable parameter types.
     */
    public static void trackException(Context context, String eventName, Throwable throwable) {
        logE(eventName, throwable);
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethodWithTypes(getDataAPI(context), "trackException",
                new Object[]{eventName, throwable}, new Class[]{String.class, Throwable.class});
    }

    /**
     * Context-free form for callers that have none. It delegates to trackException(Context,
     * String, Throwable) with sContext, which logs again, and is a no-op while sContext is null.
     */
    public static void trackException(String eventName, Throwable throwable) {
        logE(eventName, throwable);
        if(!isInit()){
            return;
        }
        if (sContext != null) {
            trackException(sContext, eventName, throwable);
        }
    }


    /**
     * Click tracking on a view. No Logcat output, and nothing happens before initialization.
     */
    public static void trackViewAppClick(Context context, View v) {
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethodWithTypes(
                getDataAPI(context), "trackViewAppClick",
                new Object[]{v}, new Class[]{View.class});
    }

    /**
     * Same as trackViewAppClick(Context, View), with extra properties passed alongside the view.
     */
    public static void trackViewAppClick(Context context, View v, JSONObject properties) {
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethodWithTypes(
                getDataAPI(context), "trackViewAppClick",
                new Object[]{v, properties}, new Class[]{View.class, JSONObject.class});
    }

    /**
     * The context given here is both used to fetch the API and passed on as the library call's
     * argument.
     */
    public static void trackWindow(Context context) {
        if(!isInit()){
            return;
        }
        ReflectionUtils.invokeMethodWithTypes(
                getDataAPI(context), "trackWindow",
                new Object[]{context}, new Class[]{Context.class});
    }


    /**
     * Result of the user agreement pop-up, sent under "g_deal_result" with the caller's type
     * string.
     */
    public static void userDealResult(Context context, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            track(context, "g_deal_result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
