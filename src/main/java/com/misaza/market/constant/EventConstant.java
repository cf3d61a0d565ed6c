/*
 * Holds only compile-time string constants and has no behaviour. The top-level constants are
 * grouped by the block comments. The nested final classes group related constants, so callers
 * write forms such as EventConstant.StateCode.SUCCESS.
 */
package com.misaza.market.constant;

/**
 * 事件常量
 *
 */
public class EventConstant {

    /* 通用事件与键 */
    public static final String MARKET_ALL="market_all";
    /**
     * These hold only the lowercase key text; no device identifier is read or stored here.
     */
    public static final String GAID="gaid";
    public static final String OAID="oaid";
    public static final String WAIT_STATUS = "wait_status";
    public static final String FAIL_REASON = "fail_reason";
    public static final String DURATION_TIME = "duration_time";

    /**
     * The state codes are numeric strings, not ints, so they must be compared with equals and not
     * ==. They run from START "0" to END "4" in steps of one.
     */
    public static final class StateCode {
        public static final String START = "0";
        public static final String SUCCESS = "1";
        public static final String FAIL = "2";
        public static final String CANCEL = "3";
        public static final String END = "4";
    }

    /**
     * Key names for user fields; the nested class only groups them.
     */
    public static final class UserInfo{
        public static final String USER_ID ="user_id";
        public static final String USER_NAME ="user_name";

    }

    /* 登录事件与键 */
    public static final String MARKET_LOGIN_SUCCESS = "market_login_success";
    /**
     * Login outcomes are three separate constants rather than one name paired with a StateCode
     * value.
     */
    public static final String MARKET_LOGIN_FAILED = "market_login_failed";
    public static final String MARKET_LOGIN_CANCEL = "market_login_cancel";
    public static final String LOGIN_TYPE="login_type";

    /**
     * Each value is its constant name in lowercase; for example, WECHAT is "wechat".
     */
    public static final class ThirdType{
        public static final String ACCOUNT="account";             //账号
        public static final String MOBILE="mobile";               //手机号码
        public static final String QQ="qq";                       //qq
        public static final String WECHAT="wechat";               //微信
        public static final String ALIPAY="alipay";               //支付宝
        public static final String TAPTAP="taptap";               //taptap
        public static final String OTHER="other";
    }

    /* 注册事件与键 */
    public static final String MARKET_REGISTER_SUCCESS="market_register_success";
    public static final String REGISTER_TYPE="register_type";
    public static final String BIND_SOCIAL_ACCOUNT_TYPE="bind_social_account_type";

    /* 切换账号事件与键 */
    public static final String MARKET_LOGOUT_SUCCESS="market_logout_success";

    /* 支付事件与键 */
    public static final String MARKET_BEFORE_PAY="market_before_pay";                        //支付前请求
    /**
     * Like login, pay outcomes are split into separate success, failed and cancel constants.
     */
    public static final String MARKET_PAY_SUCCESS="market_pay_success";
    public static final String MARKET_PAY_FAILED="market_pay_failed";
    public static final String MARKET_PAY_CANCEL="market_pay_cancel";

    /**
     * Each GoodsInfo key is its constant name in lowercase; for example, GOODS_ID is "goods_id".
     */
    public static final class GoodsInfo{
        public static final String IS_USE_VIRTUAL_CURRENCY = "is_use_virtual_currency";   //是否使用虚拟币支付
        public static final String IS_CREATE_ORDER_SUCCESS = "is_create_order_success";   //是否下单成功
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";   //虚拟币全称
        public static final String ORDER_CREATE_TIME = "order_create_time";   //订单创建时间
        public static final String GAME_ORDER_ID = "game_order_id";   //游戏端的订单号
        public static final String GOODS_PAY_TYPE = "goods_pay_type";   //商品发起的支付方式
        public static final String GOODS_AMOUNT = "goods_amount";   //商品金额
        public static final String GOODS_CURRENCY = "goods_currency";   //商品货币类型
        public static final String GOODS_COUNT = "goods_count";   //商品数量
        public static final String GOODS_NAME = "goods_name";   //商品名称
        public static final String GOODS_TYPE = "goods_type";   //商品类型
        public static final String GOODS_ID = "goods_id";   //接入方商品Id
    }


    /* 创建角色事件与键 */
    public static final String CREATE_NEW_ROLE_STATUS="create_new_role_status";

    /* 进游戏事件与键 */
    public static final String ROLE_LOGIN_STATUS="role_login_status";
    /**
     * This key is distinct from ROLE_LOGIN_STATUS above, so the two strings must not be swapped
     * when filling a bundle.
     */
    public static final String LOGIN_STATUS="login_status";

    /* 广告事件与键 */
    public static final String AD_JSON = "ad_json";
}
