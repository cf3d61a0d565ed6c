/*
 * Reads a response from UTF-8 bytes or from a JSONObject and turns its snake_case keys back into
 * an event type, a status and user, order and role beans. The instance getters pass the wrapped
 * JSON to static parsers, which can also be called on any JSONObject. The parsers log JSON errors
 * rather than throwing, and return null, 0 or a partly filled bean. json2Map and jsonToBundle undo
 * the nested extend_params object and the bundle string that RemoteRequest.Builder writes.
 */
package com.ralsatec.cloudgame.bean;

import android.os.Bundle;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 响应-数据包装类
 */
public class RemoteResponse extends RemoteBase {
    public RemoteResponse(byte[] bytes) {
        super();
        // super first creates an empty JSON object, which is then replaced by the parse result.
        // That result is null when the bytes are not valid JSON, and every getter then gives 0 or
        // null.
        this.setJson(getJson(bytes));
    }

    public RemoteResponse(JSONObject json) {
        super(json);
    }

    public int getEventType() {
        JSONObject json = getJson();
        return getEventType(json);
    }

    public UserInfo getUserInfo() {
        JSONObject json = getJson();
        return getUserInfo(json);
    }

    public OrderInfo getOrderInfo() {
        JSONObject json = getJson();
        return getOrderInfo(json);
    }

    public RoleInfo getRoleInfo() {
        JSONObject json = getJson();
        return getRoleInfo(json);
    }

    public Status getStatus() {
        JSONObject json = getJson();
        return getStatus(json);
    }

    public static int getEventType(JSONObject json) {
        int eventType = 0;
        try {
            if (null != json) {
                // A missing or non-numeric event_type is logged and leaves 0, the same value as an
                // explicit 0; a numeric string such as "3" is coerced to 3.
                eventType = json.getInt("event_type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventType;
    }

    public static Status getStatus(JSONObject json) {
        Status status = null;
        try {
            if (null != json) {
                // event_status is required: without it the JSONException is logged and null is
                // returned. A missing event_err_msg just becomes an empty string.
                int code = json.getInt("event_status");
                String errMsg = json.optString("event_err_msg", "");
                status = new Status(code, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static UserInfo getUserInfo(JSONObject json) {
        UserInfo userInfo = null;
        try {
            if (null != json) {
                // Once json is non-null a UserInfo is always returned. Absent keys give empty
                // strings and false for first_login. extend_params gives null because
                // optJSONObject and json2Map both return null for a missing object.
                userInfo = new UserInfo();
                userInfo.setUid(json.optString("uid"));
                userInfo.setUsername(json.optString("user_name"));
                userInfo.setToken(json.optString("token"));
                userInfo.setChannelToken(json.optString("channel_token"));
                userInfo.setIsFirstLogin(json.optBoolean("first_login"));
                userInfo.setServerMessage(json.optString("server_message"));
                userInfo.setExtendParams(json2Map(json.optJSONObject("extend_params")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static OrderInfo getOrderInfo(JSONObject json) {
        OrderInfo orderInfo = null;
        try {
            if (null != json) {
                orderInfo = new OrderInfo();
                orderInfo.setGoodsId(json.optString("goods_id"));
                orderInfo.setGoodsName(json.optString("goods_name"));
                // Missing numbers fall back to defaults: goods_type and count give 0, while amount
                // and price give NaN from optDouble. A check such as amount > 0 is therefore false
                // for them.
                orderInfo.setGoodsType(json.optInt("goods_type"));
                orderInfo.setCpOrderId(json.optString("cp_order_id"));
                orderInfo.setSdkOrderId(json.optString("sdk_order_id"));
                orderInfo.setAmount(json.optDouble("amount"));
                orderInfo.setCount(json.optInt("count"));
                orderInfo.setCurrency(json.optString("currency"));
                orderInfo.setPrice(json.optDouble("price"));
                orderInfo.setCallbackUrl(json.optString("callback_url"));
                orderInfo.setExtraParams(json.optString("extra_params"));
                orderInfo.setServerMessage(json.optString("server_message"));
                orderInfo.setGoodsDesc(json.optString("goods_desc"));
                orderInfo.setOriginJson(json.optString("origin_json"));
                orderInfo.setExtendParams(json2Map(json.optJSONObject("extend_params")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    public static RoleInfo getRoleInfo(JSONObject json) {
        RoleInfo roleInfo = null;
        try {
            if (null != json) {
                roleInfo = new RoleInfo();
                roleInfo.setRoleId(json.optString("role_id"));
                roleInfo.setRoleName(json.optString("role_name"));
                roleInfo.setServerId(json.optString("server_id"));
                roleInfo.setServerName(json.optString("server_name"));
                roleInfo.setRoleLevel(json.optString("role_level"));
                roleInfo.setVipLevel(json.optString("vip_level"));
                roleInfo.setRoleBalance(json.optString("balance"));
                roleInfo.setPartyName(json.optString("party_name"));
                // The two balance levels are read as longs and sum_pay as an int. A numeric string
                // such as "12" is coerced to 12, while a missing or non-numeric value gives 0.
                roleInfo.setBalanceLevelOne(json.optLong("balance_level_one"));
                roleInfo.setBalanceLevelTwo(json.optLong("balance_level_two"));
                roleInfo.setSumPay(json.optInt("sum_pay"));
                roleInfo.setRoleCreateTime(json.optString("create_time"));
                roleInfo.setPartyId(json.optString("party_id"));
                roleInfo.setRoleGender(json.optString("gender"));
                roleInfo.setRolePower(json.optString("power"));
                roleInfo.setPartyRoleId(json.optString("party_role_id"));
                roleInfo.setPartyRoleName(json.optString("party_role_name"));
                roleInfo.setProfessionId(json.optString("profession_id"));
                roleInfo.setProfession(json.optString("profession"));
                // Read as text, so a value that is not a string comes back in its JSON string
                // form.
                roleInfo.setFriendList(json.optString("friend_list"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleInfo;
    }

    /**
     * Throws if any value cannot be read as a string; the caller logs it (a getter then returns its
     * partial object, the init reply keeps no extend params).
     */
    public static HashMap<String, String> json2Map(JSONObject json) throws JSONException {
        HashMap<String, String> map = null;
        if (null != json) {
            map = new HashMap<>();
            // A null input gives null rather than an empty map, while an empty object gives an
            // empty map.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        }
        return map;
    }

    public static Bundle jsonToBundle(String json) {
        // Always returns a Bundle; text that is not valid JSON is logged and yields an empty one.
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                // Only String, Integer, Boolean and Double values are copied; nested objects,
                // arrays and JSON null are skipped without a log. For example {"a":1,"b":[2]}
                // gives a Bundle holding only the int a. Whole numbers outside the int range parse
                // as Long and are skipped as well.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}
