package com.misaza.herousdkunitysupport;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torsato.TorsaTo;
import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.IAccountDeleteListener;
import com.torsato.listener.IExitListener;
import com.torsato.listener.IExtendListener;
import com.torsato.listener.IInitListener;
import com.torsato.listener.IKickListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.ISwitchAccountListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * Unity host activity of the SDK. Unity calls the public request methods by name; every SDK result is sent to the
 * game object set by requestUDKSetListener with UnityPlayer.UnitySendMessage (method name = callback, message = text
 * or JSON). Lifecycle calls are forwarded to TorsaTo.
 */
public class HeroUSDKUnityPlayerActivity extends UnityPlayerActivity {

    private static final String TAG = "HeroUSDKUnity";

    /**
     * The Unity game object that receives the callbacks; messages are dropped while it is unset.
     */
    private String listenerObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerListeners();
        TorsaTo.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TorsaTo.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TorsaTo.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TorsaTo.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TorsaTo.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TorsaTo.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TorsaTo.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TorsaTo.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TorsaTo.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TorsaTo.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TorsaTo.getInstance().onConfigurationChanged(this, newConfig);
    }

    /* ------------------------------ Unity -> SDK ------------------------------ */

    /**
     * Sets the Unity game object that receives every callback.
     */
    public void requestUDKSetListener(String objectName) {
        listenerObject = objectName;
    }

    public void requestUsdkInit() {
        TorsaTo.getInstance().init(this);
    }

    public void requestUsdkLogin() {
        TorsaTo.getInstance().login(this);
    }

    public void requestUsdkLogout() {
        TorsaTo.getInstance().logout(this);
    }

    public void requestUsdkSwitchAccount() {
        TorsaTo.getInstance().switchAccount(this);
    }

    /**
     * orderJson and roleJson carry the bean fields by name, e.g. {"goodsId":"gem_60","cpOrderId":"c1","amount":0.99}.
     */
    public void requestUsdkPay(String orderJson, String roleJson) {
        TorsaTo.getInstance().pay(this, toOrderInfo(orderJson), toRoleInfo(roleJson));
    }

    /**
     * type: the role event (1 enter game, 2 create role, 3 level up, ...), passed on unchanged.
     */
    public void requestUsdkSubmitRoleInfo(String roleJson, int type) {
        TorsaTo.getInstance().submitRoleInfo(this, toRoleInfo(roleJson), type);
    }

    public void requestUsdkExit() {
        TorsaTo.getInstance().exit(this);
    }

    public boolean requestUsdkisChannelHasExitDialog() {
        return TorsaTo.getInstance().isChannelHasExitDialog();
    }

    public boolean requestUsdkCallExtendApi(int code) {
        return TorsaTo.getInstance().callExtendApi(this, code);
    }

    /**
     * The logged-in user as JSON ({} before login).
     */
    public String requestUsdkGetUserInfo() {
        return toJson(TorsaTo.getInstance().getUserInfo()).toString();
    }

    /* ------------------------------ SDK -> Unity ------------------------------ */

    private void sendToUnity(String method, String message) {
        if (listenerObject == null) {
            Log.w(TAG, "no unity listener, drop " + method);
            return;
        }
        UnityPlayer.UnitySendMessage(listenerObject, method, message == null ? "" : message);
    }

    private void registerListeners() {
        TorsaTo.getInstance().setInitListener(new IInitListener() {
            @Override
            public void onSuccess() {
                sendToUnity("OnInitSuccess", "");
            }

            @Override
            public void onFailed(String msg) {
                sendToUnity("OnInitFailed", msg);
            }
        }).setLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sendToUnity("OnLoginSuccess", toJson(userInfo).toString());
            }

            @Override
            public void onFailed(String error) {
                sendToUnity("OnLoginFailed", error);
            }

            @Override
            public void onCancel() {
                sendToUnity("OnLoginCancel", "");
            }
        }).setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sendToUnity("OnSwitchAccountSuccess", toJson(userInfo).toString());
            }

            @Override
            public void onFailed(String error) {
                sendToUnity("OnSwitchAccountFailed", error);
            }

            @Override
            public void onCancel() {
                sendToUnity("OnSwitchAccountCancel", "");
            }
        }).setLogoutListener(new ILogoutListener() {
            @Override
            public void onSuccess() {
                sendToUnity("OnLogoutSuccess", "");
            }

            @Override
            public void onFailed(String msg) {
                sendToUnity("OnLogoutFailed", msg);
            }
        }).setPayListener(new IPayListener() {
            @Override
            public void onSuccess(String orderId, String cpOrderId, String extra) {
                sendToUnity("OnPaySuccess", json("orderId", orderId, "cpOrderId", cpOrderId, "extra", extra));
            }

            @Override
            public void onFailed(String cpOrderId, String msg) {
                sendToUnity("OnPayFailed", json("cpOrderId", cpOrderId, "msg", msg));
            }

            @Override
            public void onCancel(String cpOrderId) {
                sendToUnity("OnPayCancel", json("cpOrderId", cpOrderId));
            }
        }).setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                sendToUnity("OnExitSuccess", "");
                finish();
            }

            @Override
            public void onFailed(String msg) {
                sendToUnity("OnExitFailed", msg);
            }
        }).setAccountDeleteListener(new IAccountDeleteListener() {
            @Override
            public void onSuccess() {
                sendToUnity("OnAccountDeleteSuccess", "");
            }

            @Override
            public void onCancel() {
                sendToUnity("OnAccountDeleteCancel", "");
            }
        }).setExtendListener(new IExtendListener() {
            @Override
            public void onSuc(int action, Bundle msg) {
                JSONObject data = new JSONObject();
                if (msg != null) {
                    for (String key : msg.keySet()) {
                        try {
                            data.put(key, String.valueOf(msg.get(key)));
                        } catch (Exception ignored) {
                        }
                    }
                }
                sendToUnity("OnExtendSuccess", json("action", String.valueOf(action), "data", data.toString()));
            }

            @Override
            public void onFail(int action, String msg) {
                sendToUnity("OnExtendFailed", json("action", String.valueOf(action), "msg", msg));
            }
        }).setKickListener(new IKickListener() {
            @Override
            public void onKick(int code, String msg) {
                sendToUnity("OnKick", json("code", String.valueOf(code), "msg", msg));
            }
        });
    }

    private static String json(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (Exception ignored) {
        }
        return object.toString();
    }

    private static JSONObject toJson(UserInfo userInfo) {
        JSONObject object = new JSONObject();
        if (userInfo == null) {
            return object;
        }
        try {
            object.put("uid", userInfo.getUid());
            object.put("username", userInfo.getUsername());
            object.put("token", userInfo.getToken());
            object.put("loginType", userInfo.getLoginType());
            object.put("isFirstLogin", userInfo.getIsFirstLogin());
        } catch (Exception ignored) {
        }
        return object;
    }

    private static OrderInfo toOrderInfo(String orderJson) {
        JSONObject json = parse(orderJson);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoodsId(json.optString("goodsId"));
        orderInfo.setGoodsName(json.optString("goodsName"));
        orderInfo.setGoodsDesc(json.optString("goodsDesc"));
        orderInfo.setGoodsType(json.optInt("goodsType"));
        orderInfo.setCpOrderId(json.optString("cpOrderId"));
        orderInfo.setAmount(json.optDouble("amount", 0));
        orderInfo.setPrice(json.optDouble("price", 0));
        orderInfo.setCount(json.optInt("count", 1));
        orderInfo.setCurrency(json.optString("currency"));
        orderInfo.setCallbackUrl(json.optString("callbackUrl"));
        orderInfo.setExtraParams(json.optString("extraParams"));
        orderInfo.setOriginJson(orderJson);
        return orderInfo;
    }

    private static RoleInfo toRoleInfo(String roleJson) {
        JSONObject json = parse(roleJson);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(json.optString("roleId"));
        roleInfo.setRoleName(json.optString("roleName"));
        roleInfo.setServerId(json.optString("serverId"));
        roleInfo.setServerName(json.optString("serverName"));
        roleInfo.setRoleLevel(json.optString("roleLevel"));
        roleInfo.setVipLevel(json.optString("vipLevel"));
        roleInfo.setRoleBalance(json.optString("roleBalance"));
        roleInfo.setPartyId(json.optString("partyId"));
        roleInfo.setPartyName(json.optString("partyName"));
        roleInfo.setPartyRoleId(json.optString("partyRoleId"));
        roleInfo.setPartyRoleName(json.optString("partyRoleName"));
        roleInfo.setRoleCreateTime(json.optString("roleCreateTime"));
        roleInfo.setRolePower(json.optString("rolePower"));
        return roleInfo;
    }

    private static JSONObject parse(String text) {
        try {
            return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            Log.w(TAG, "bad json: " + text);
            return new JSONObject();
        }
    }
}
