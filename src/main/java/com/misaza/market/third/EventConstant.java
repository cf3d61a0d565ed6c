/*
 * Defines two groups of public constants. The integer event codes run from 10001 to 10038 in steps
 * of one, and no two codes share a value. The string keys each spell their constant's name in
 * lower case, such as "login_status" for LOGIN_STATUS. The class holds no state and no methods, so
 * its values matter only to the code that reads them. Every field is a static final constant of a
 * primitive or String type, so Java copies its value into each using class at compile time, and
 * changing a value here has no effect on already compiled callers until they are rebuilt.
 */
package com.misaza.market.third;

/**
 * When adding an event, take the next free code, 10039, so the range stays unbroken and no two
 * events collide; reusing an existing number would leave any code that compares codes unable to
 * tell the two events apart. The Chinese field comments give each constant's meaning, and new
 * string keys should follow the same lowercase-with-underscores pattern as the existing ones.
 */
public class EventConstant {

    /**
     * SDK启动
     */
    public static final int LAUNCH = 10001;
    /**
     * 登录行为
     */
    public static final int LOGIN = 10002;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 10003;
    /**
     * 登录取消
     */
    public static final int LOGIN_CANCEL = 10004;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 10005;
    /**
     * 注册成功
     */
    public static final int REGISTER = 10006;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 10007;
    /**
     * 取消支付
     */
    public static final int PAY_CANCEL = 10008;
    /**
     * 支付失败
     */
    public static final int PAY_FAIL = 10009;



    /**
     * 角色升级
     */
    public static final int LEVEL_UP = 10010;
    /**
     * 获得游戏币
     */
    public static final int GET_COINS = 10011;
    /**
     * 消耗游戏币
     */
    public static final int COAST_COINS = 10012;
    /**
     * 创建角色
     */
    public static final int CREATE_NEW_ROLE = 10013;
    /**
     * 通关、闯关
     */
    public static final int COMPLETE_LEVEL = 10014;
    /**
     * 绑定第三方社交账号
     */
    public static final int BIND_SOCIAL_ACCOUNT = 10015;
    /**
     * 广告按钮点击
     */
    public static final int AD_BUTTON_CLICK = 10016;
    /**
     * 广告开始播放
     */
    public static final int AD_SHOW_BEGIN = 10017;
    /**
     * 广告播放结束
     */
    public static final int AD_SHOW_END = 10018;
    /**
     * 退出账号
     */
    public static final int LOGOUT_SUCCESS = 10019;


    /**
     * 上报OAID
     */
    public static final int REPORT_OAID = 10020;
    /**
     * 上报GAID
     */
    public static final int REPORT_GAID = 10021;

    /**
     * 上报广告参数
     */
    public static final int REPORT_AD_JSON = 10022;

    /**
     * 游戏版本更新
     */
    public static final int GAME_UPDATE = 10023;
    /**
     * 主界面展示
     */
    public static final int MAIN_ACTIVITY_OPEN = 10024;
    /**
     * 登录后进入页面
     */
    public static final int AFTER_LOGIN_PAGE = 10025;
    /**
     * 区服状态
     */
    public static final int SERVER_STATE = 10026;
    /**
     * 等待状态
     */
    public static final int WAIT_STATE = 10027;
    /**
     * 进入游戏
     */
    public static final int ENTER_GAME = 10028;
    /**
     * 角色登录
     */
    public static final int ROLE_LOGIN = 10029;
    /**
     * 进入游戏大厅
     */
    public static final int ENTER_GAME_HALL = 10030;
    /**
     * 领取奖励点击
     */
    public static final int AWARD_RECEIVE_CLICK = 10031;
    /**
     * 创建订单
     */
    public static final int CREATE_ORDER = 10032;
    /**
     * 新手引导
     */
    public static final int NEW_USER_GUIDE = 10033;
    /**
     * 游戏内页面操作
     */
    public static final int GAME_PAGE_OPERATION = 10034;
    /**
     * 游戏内页面浏览
     */
    public static final int GAME_PAGE_VIEW = 10035;
    /**
     * 游戏内容浏览
     */
    public static final int GAME_CONTENT_VIEW = 10036;
    /**
     * 分享
     */
    public static final int SHARE = 10037;

    /**
     * 激励视频观看
     */
    public static final int WATCH_AWARD_VIDEO = 10038;

    /**
     * 广告参数
     */
    public static final String AD_JSON = "ad_json";
    /**
     * GAID
     */
    public static final String GAID = "gaid";
    /**
     * OAID
     */
    public static final String OAID = "oaid";
    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * 注册类型
     */
    public static final String REGISTER_TYPE = "register_type";
    /**
     * 登录状态
     */
    public static final String LOGIN_STATUS = "login_status";
    /**
     * 失败原因
     */
    public static final String FAIL_REASON = "fail_reason";
    /**
     * 第三方社交账号类型
     */
    public static final String BIND_SOCIAL_ACCOUNT_TYPE = "bind_social_account_type";
    /**
     * 创建角色状态
     */
    public static final String CREATE_NEW_ROLE_STATUS = "create_new_role_status";

    /**
     * 角色登录状态
     */
    public static final String ROLE_LOGIN_STATUS = "role_login_status";

    /**
     * 等待状态
     */
    public static final String WAIT_STATUS = "wait_status";

}
