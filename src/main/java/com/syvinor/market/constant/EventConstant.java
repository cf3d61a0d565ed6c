/*
 * Holds the string keys and event names used when events are reported. These cover parameter keys
 * for identifiers, login, role, wait and failure details, and a set of market_ event names. Nested
 * groups add goods, user, third-party type and state code values. Every value is a compile-time
 * String constant, so code compiled against it inlines the literal, and a changed value only
 * reaches callers that are recompiled.
 */
package com.syvinor.market.constant;

/**
 * Parameter keys and event names sent with reported events. The key strings from AD_JSON to
 * FAIL_REASON are repeated with the same values in com.syvinor.market.third.EventConstant, so a
 * change here has to be made there too or the two will report different keys.
 */
public class EventConstant {
    //广告json
    public static final String AD_JSON = "ad_json";

    //用户唯一标识号
    public static final String GAID = "gaid";

    /**
     * Key for the OAID identifier, kept next to GAID as the second user identifier key.
     */
    public static final String OAID = "oaid";

    /**
     * 用户是第几次登陆
     */
    public static final String LOGIN_STATUS = "login_status";
    /*
    角色登陆次数，如1，2
     */
    public static final String ROLE_LOGIN_STATUS = "role_login_status";

    /**
     * 用户等待的时间
     */
    public static final String WAIT_STATUS = "wait_status";

    /**
     * 创建新角色是第几次，如 1，2，3
     */
    public static final String CREATE_NEW_ROLE_STATUS = "create_new_role_status";

    /**
     * 登陆方式
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * 绑定三方账号的类型
     */
    public static final String BIND_SOCIAL_ACCOUNT_TYPE = "bind_social_account_type";

    /**
     * 注册的方式
     */
    public static final String REGISTER_TYPE = "register_type";

    /**
     * 界面停留时间
     */
    public static final String DURATION_TIME = "duration_time";


    /**
     * 失败的原因
     */
    public static final String FAIL_REASON = "fail_reason";

    /**
     * Event names all start with market_; login and pay each have success, failed and cancel
     * names, while register and logout only have a success name.
     */
    public static final String MARKET_ALL = "market_all";
    public static final String MARKET_BEFORE_PAY = "market_before_pay";
    public static final String MARKET_REGISTER_SUCCESS = "market_register_success";
    public static final String MARKET_LOGIN_SUCCESS = "market_login_success";
    public static final String MARKET_LOGIN_FAILED = "market_login_failed";
    public static final String MARKET_LOGIN_CANCEL = "market_login_cancel";
    public static final String MARKET_PAY_SUCCESS = "market_pay_success";
    public static final String MARKET_PAY_FAILED = "market_pay_failed";
    public static final String MARKET_PAY_CANCEL = "market_pay_cancel";
    public static final String MARKET_LOGOUT_SUCCESS = "market_logout_success";

    /**
     * Parameter keys that describe one purchase order, from goods identity and price through order
     * id, creation time, count and pay type.
     */
    public static final class GoodsInfo{
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODS_TYPE = "goods_type";
        public static final String GOODS_ID = "goods_id";
        public static final String IS_CREATE_ORDER_SUCCESS = "is_create_order_success";
        public static final String GAME_ORDER_ID = "game_order_id";
        public static final String GOODS_AMOUNT = "goods_amount";
        public static final String GOODS_CURRENCY = "goods_currency";
        public static final String IS_USE_VIRTUAL_CURRENCY = "is_use_virtual_currency";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String ORDER_CREATE_TIME = "order_create_time";
        public static final String GOODS_COUNT = "goods_count";
        public static final String GOODS_PAY_TYPE = "goods_pay_type";
    }

    public static final class UserInfo{
        public static final String USER_ID="user_id";
        public static final String USER_NAME="user_name";
    }

    /**
     * Lower-case string values for a login, register or binding method, such as "qq" for QQ.
     */
    public static final class ThirdType{
        public static final String QQ="qq";
        public static final String WECHAT="wechat";
        public static final String ALIPAY = "alipay";
        public static final String TAPTAP = "taptap";
        public static final String OTHER = "other";
        public static final String ACCOUNT = "account";
        public static final String MOBILE = "mobile";
    }

    /**
     * State codes are digit strings from "0" for START to "4" for END, not ints, so compare them
     * with equals rather than ==.
     */
    public static final class StateCode {
        public static final String START="0";
        public static final String SUCCESS="1";
        public static final String FAIL="2";
        public static final String CANCEL="3";
        public static final String END="4";
    }

}
