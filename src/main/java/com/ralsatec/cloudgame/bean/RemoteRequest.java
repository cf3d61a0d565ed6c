/*
 * Builds the JSON body of a request by flattening user, order, role, status and event type data
 * into snake_case keys of one JSONObject. Each put adds to the same object in call order, so a
 * later call overwrites any earlier key of the same name. build wraps that very object rather than
 * a copy. The key names match those read back by RemoteResponse's static parsers, so the same
 * fields can make a round trip.
 */
package com.ralsatec.cloudgame.bean;

import android.os.Bundle;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 远程请求数据
 */
public class RemoteRequest extends RemoteBase {
    public RemoteRequest(JSONObject json) {
        super(json);
    }

    public static class Builder {
        /**
         * Shared with every RemoteRequest built from this builder, so puts made after build also
         * change those requests.
         */
        private final JSONObject json;

        public Builder() {
            json = new JSONObject();
        }

        /**
         * JSON errors, such as a NaN or infinite double, are logged and leave the key unset. Under
         * org.json a null value removes the key instead of storing it, so a null getter result
         * means the key is absent.
         */
        public Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * A null userInfo adds nothing. putOrderInfo also writes server_message and extend_params,
         * so whichever of the two runs last sets those keys.
         */
        public Builder putUserInfo(UserInfo userInfo) {
            if (null != userInfo) {
                put("uid", userInfo.getUid());
                put("user_name", userInfo.getUsername());
                put("token", userInfo.getToken());
                put("channel_token", userInfo.getChannelToken());
                put("first_login", userInfo.getIsFirstLogin());
                put("server_message", userInfo.getServerMessage());
                HashMap<String, String> extendParams = userInfo.getExtendParams();
                if (null != extendParams) {
                    // The string map becomes a nested JSON object, which RemoteResponse.json2Map
                    // turns back into a map.
                    put("extend_params", new JSONObject(extendParams));
                }
            }
            return this;
        }

        public Builder putOrderInfo(OrderInfo orderInfo) {
            if (null != orderInfo) {
                put("goods_id", orderInfo.getGoodsId());
                put("goods_name", orderInfo.getGoodsName());
                put("goods_type", orderInfo.getGoodsType());
                put("cp_order_id", orderInfo.getCpOrderId());
                put("sdk_order_id", orderInfo.getSdkOrderId());
                put("amount", orderInfo.getAmount());
                put("count", orderInfo.getCount());
                put("currency", orderInfo.getCurrency());
                put("price", orderInfo.getPrice());
                put("callback_url", orderInfo.getCallbackUrl());
                put("extra_params", orderInfo.getExtraParams());
                put("server_message", orderInfo.getServerMessage());
                put("goods_desc", orderInfo.getGoodsDesc());
                put("origin_json", orderInfo.getOriginJson());
                HashMap<String, String> extendParams = orderInfo.getExtendParams();
                if (null != extendParams) {
                    put("extend_params", new JSONObject(extendParams));
                }
            }
            return this;
        }

        public Builder putBundle(Bundle bundle) {
            if (null != bundle) {
                // Stored as a JSON string, not as a nested object, so the receiver must parse it
                // again, as RemoteResponse.jsonToBundle does.
                put("bundle", bundleToJson(bundle));
            }
            return this;
        }

        /**
         * Copies every top-level key with its raw value. A value that JSONObject.put rejects is
         * logged and skipped, and the remaining keys are still copied.
         */
        public String bundleToJson(Bundle bundle) {
            JSONObject json = new JSONObject();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }

        public Builder putRoleInfo(RoleInfo roleInfo) {
            if (null != roleInfo) {
                put("role_id", roleInfo.getRoleId());
                put("role_name", roleInfo.getRoleName());
                put("server_id", roleInfo.getServerId());
                put("server_name", roleInfo.getServerName());
                put("role_level", roleInfo.getRoleLevel());
                put("vip_level", roleInfo.getVipLevel());
                // Written under balance, which RemoteResponse.getRoleInfo reads back into the role
                // balance, so the two key names must change together.
                put("balance", roleInfo.getRoleBalance());
                put("party_name", roleInfo.getPartyName());
                put("balance_level_one", roleInfo.getBalanceLevelOne());
                put("balance_level_two", roleInfo.getBalanceLevelTwo());
                put("sum_pay", roleInfo.getSumPay());
                put("create_time", roleInfo.getRoleCreateTime());
                put("party_id", roleInfo.getPartyId());
                put("gender", roleInfo.getRoleGender());
                put("power", roleInfo.getRolePower());
                put("party_role_id", roleInfo.getPartyRoleId());
                put("party_role_name", roleInfo.getPartyRoleName());
                put("profession_id", roleInfo.getProfessionId());
                put("profession", roleInfo.getProfession());
                put("friend_list", roleInfo.getFriendList());
            }
            return this;

        }

        public Builder putStatus(Status status) {
            if (null != status) {
                // These are the keys RemoteResponse.getStatus reads; there event_status must be
                // present, or the status comes back null.
                put("event_status", status.getCode());
                put("event_err_msg", status.getErrMsg());
            }
            return this;

        }

        public Builder putEventType(int eventType) {
            // Always written, even for 0; RemoteResponse.getEventType also returns 0 when the key
            // is missing, so the two cases look alike on the reading side.
            put("event_type", eventType);
            return this;
        }

        public RemoteRequest build() {
            return new RemoteRequest(this.json);
        }
    }
}
