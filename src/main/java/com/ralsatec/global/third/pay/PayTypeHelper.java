/*
 * Maps each payment channel type to the server endpoint, response class, request parameters,
 * currency label and icon that the payment flow uses, plus a check of whether a channel may be
 * shown. Directly listed types are matched first; any other type falls back to its parent, so
 * child types of MY_CARD share that parent's endpoint and result class. The endpoint and
 * result-class lookups must stay in step, since each type's order request is sent to one endpoint
 * and its reply parsed as the matching class. The request parameters need a login result to
 * already exist in the Global singleton.
 */
package com.ralsatec.global.third.pay;

import android.util.Log;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.domain.OrderInfo2;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.global.Global;

import java.util.HashMap;

public class PayTypeHelper {

    /**
     * Returns the order endpoint for a type, or null when neither the type nor its parent is
     * handled; payType must be non-null, as switching on null throws.
     */
    public static ServerAddresses.Endpoint getChargeAction(PayType payType) {
        switch (payType) {
            case GOOGLE_PLAY:
                return ServerAddresses.Endpoint.PAY_ORDER;
            case HMS:
                return ServerAddresses.Endpoint.PAY_ORDER_HMS;
            case VIVO:
                return ServerAddresses.Endpoint.PAY_ORDER_VIVO;
            case OPPO:
                return ServerAddresses.Endpoint.PAY_ORDER_OPPO;
            case ONE_STORE:
                return ServerAddresses.Endpoint.PAY_ORDER_ONE_STORE;
            case BAZAAR:
                return ServerAddresses.Endpoint.PAY_ORDER_BAZAAR;
            case MTS_PAY:
                return ServerAddresses.Endpoint.PAY_ORDER_MTS;
            case MORE:
                return ServerAddresses.Endpoint.PAY_MORE;
            default:
                // Child types are resolved through their parent, e.g. a type whose getParent() is
                // MY_CARD yields PAY_ORDER_MYCARD, while a type with no parent is matched as
                // itself.
                switch (payType.getParent() != null ? payType.getParent() : payType) {
                    case MY_CARD:
                        return ServerAddresses.Endpoint.PAY_ORDER_MYCARD;
                    default:
                        break;
                }
        }

        return null;
    }

    /**
     * Mirrors getChargeAction case by case, but unmatched types fall back to BaseResult.class
     * instead of null, so callers always receive a parsable class.
     */
    public static Class<? extends BaseResult> getChargeResultClass(PayType payType) {
        switch (payType) {
            case GOOGLE_PLAY:
            case HMS:
            case VIVO:
            case OPPO:
            case ONE_STORE:
            case BAZAAR:
            case MTS_PAY:
            case MORE:
                return OrderResult.class;
            default:
                switch (payType.getParent() != null ? payType.getParent() : payType) {
                    case MY_CARD:
                        return OrderInfo2.class;
                    default:
                        break;
                }
        }

        return BaseResult.class;
    }

    /**
     * Builds the order body from the current access token and the game's order fields; the access
     * token comes from the global login result, so this must run after login.
     */
    public static HashMap<String, Object> getRequestParams(PayChannel payChannel, OrderInfo orderInfo) {
        PayType payType = payChannel.getType();

        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        map.put("customMsg", orderInfo.getCustomMsg());
        map.put("cpOrder", orderInfo.getCpOrder());// cp订单号
        map.put("roleId", orderInfo.getRoleId());// 角色id
        map.put("serverId", orderInfo.getServerId());// 区服id
        map.put("roleName", orderInfo.getRoleName());// 角色名称
        map.put("serverName", orderInfo.getServerName());// 区服名称
        map.put("goodsId", orderInfo.getGoodsId());// cp的道具id
        map.put("callbackUrl", orderInfo.getCallbackUrl());

        // Only child types of MY_CARD add a "type" entry carrying the child's own type value;
        // top-level types and other parents add nothing.
        PayType parent = payType.getParent();
        if (parent != null) {
            switch (parent) {
                case MY_CARD:
                    map.put("type", payType.getType());
                    break;
            }
        }

        return map;
    }

    /**
     * Replaces a few currency codes with display labels and returns any other code unchanged, e.g.
     * "KRW" becomes "원" and "EUR" stays "EUR"; currency must be non-null because equals is called
     * on it.
     */
    public static String getCurrencyName(String currency) {
        currency = currency.equals("KRW") ? "원" : currency;// 韩
        currency = currency.equals("TWD") ? "臺幣" : currency;// 繁
        currency = currency.equals("THB") ? "บาท" : currency;// 泰
        currency = currency.equals("HKD") ? "港幣" : currency;// 港
        currency = currency.equals("USD") ? "$" : currency;// usd
        return currency;
    }

    /**
     * A missing or invalid type always rejects the channel; scene 1 further requires the channel's
     * showOnWifi flag, and every other scene accepts.
     */
    public static boolean isValid(int scene, PayChannel payChannel) {
        PayType payType = payChannel.getType();
        if (payType == null || !payType.isValid()) {
            Log.i("hgsdk", payType == null ? "payType==null" : "payType.isValid()==false");
            return false;
        }

        if (scene == 1) {
            return payChannel.showOnWifi;
        }

        return true;
    }

    public static int getPayTypeIcon(PayType payType) {
        // 0 is returned for a null, invalid or unlisted type; MY_CARD is matched only directly, so
        // its child types also get 0.
        int iconImg = 0;
        if (payType != null && payType.isValid()) {
            switch (payType) {
                case GOOGLE_PLAY:
                    iconImg = R.drawable.hg_sdk_icon_pay_google ;
                    break;
                case HMS:
                    iconImg = R.drawable.hg_sdk_icon_pay_hms ;
                    break;
                case VIVO:
                    iconImg = R.drawable.hg_sdk_icon_pay_vivo ;
                    break;
                case OPPO:
                    iconImg = R.drawable.hg_sdk_icon_pay_oppo ;
                    break;
                case MY_CARD:
                    iconImg = R.drawable.hg_sdk_icon_pay_mycard ;
                    break;
                case ONE_STORE:
                    iconImg = R.drawable.hg_sdk_icon_pay_onestore ;
                    break;
                case BAZAAR:
                    iconImg = R.drawable.hg_sdk_icon_pay_bazaar ;
                    break;
                case MTS_PAY:
                    iconImg = R.drawable.hg_sdk_icon_pay_mts ;
                    break;
                case MORE:
                    iconImg = R.drawable.hg_sdk_icon_pay_more ;
                    break;
            }

        }

        return iconImg;
    }

}
