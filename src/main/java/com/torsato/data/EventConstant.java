/*
 * Defines the vocabulary for game event reporting: integer event identifiers, string parameter
 * keys, and string codes for states, results and sources. The event ids on the outer class name
 * what happened, the nested classes group the keys that describe it, and the code classes supply
 * values that can be stored under those keys. Every member is a compile-time constant, so its
 * value is inlined into callers, and there is no shared state or call order to respect.
 */
package com.torsato.data;

/**
 * Holds only static constants. The top-level members are the event ids and the general keys, while
 * each nested class scopes the keys or codes of one topic.
 */
public class EventConstant {
    /**
     * Event ids run from 10001 to 10038 with no gaps or repeats, so a new event should take the
     * next free number, 10039, to stay distinct from every existing one.
     */
    public static final int LAUNCH = 10001;
    public static final int LOGIN = 10002;
    public static final int LOGIN_SUCCESS = 10003;
    public static final int LOGIN_CANCEL = 10004;
    public static final int LOGIN_FAIL = 10005;
    public static final int REGISTER = 10006;//注册
    public static final int PAY_SUCCESS = 10007;
    public static final int PAY_CANCEL = 10008;
    public static final int PAY_FAIL = 10009;
    public static final int LEVEL_UP = 10010;//游戏升级
    public static final int GET_COINS = 10011;//获得虚拟货币
    public static final int COAST_COINS = 10012;//消耗虚拟货币
    public static final int CREATE_NEW_ROLE = 10013;//创建新角色
    public static final int COMPLETE_LEVEL = 10014;//任务完成
    public static final int BIND_SOCIAL_ACCOUNT = 10015;//绑定社交账号
    public static final int AD_BUTTON_CLICK = 10016;//广告按钮点击（广告发出请求）
    public static final int AD_SHOW_BEGIN = 10017;//广告开始播放
    public static final int AD_SHOW_END = 10018;//广告播放结束
    public static final int LOGOUT_SUCCESS = 10019;//退出登录退出游戏
    public static final int REPORT_OAID = 10020;//上传OAID
    public static final int REPORT_GAID = 10021;//上传GAID
    public static final int REPORT_AD_JSON = 10022;//上传广告参数
    public static final int GAME_UPDATE = 10023;//游戏更新
    public static final int MAIN_ACTIVITY_OPEN = 10024;//登录游戏（打开主Activity）
    public static final int AFTER_LOGIN_PAGE = 10025;//游戏登录注册之后
    public static final int SERVER_STATE = 10026;//服务器选择
    public static final int WAIT_STATE = 10027;//排队
    public static final int ENTER_GAME = 10028;//进入游戏
    public static final int ROLE_LOGIN = 10029;//角色登录
    public static final int ENTER_GAME_HALL = 10030;//进入引导大厅（分享奖励）
    public static final int AWARD_RECEIVE_CLICK = 10031;//领取奖励按钮点击（分享奖励）
    public static final int CREATE_ORDER = 10032;//下单
    public static final int NEW_USER_GUIDE = 10033;//新手引导
    public static final int GAME_PAGE_OPERATION = 10034;//界面操作
    public static final int GAME_PAGE_VIEW = 10035;//界面浏览
    public static final int GAME_CONTENT_VIEW = 10036;//游戏内容浏览
    public static final int SHARE = 10037;//分享
    public static final int WATCH_AWARD_VIDEO = 10038;//奖励视频播放


    /**
     * Parameter keys are lowercase snake_case strings matching the constant name, so LOGIN_TYPE is
     * "login_type". Keys are matched as exact text, so changing a value renames the key everywhere
     * the constant is used.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_STATUS = "login_status";
    public static final String REGISTER_TYPE = "register_type";
    public static final String GAID = "gaid";
    public static final String OAID = "oaid";
    /**
     * Holds the same string as GameUpdate.DURATION_TIME, so both constants address one and the
     * same key.
     */
    public static final String DURATION_TIME = "duration_time";
    public static final String WAIT_STATUS = "wait_status";
    public static final String CREATE_NEW_ROLE_STATUS = "create_new_role_status";
    public static final String FAIL_REASON = "fail_reason";
    public static final String BIND_SOCIAL_ACCOUNT_TYPE = "bind_social_account_type";
    public static final String AD_JSON = "ad_json";
    public static final String ROLE_LOGIN_STATUS = "role_login_status";

    /**
     * Status values are digit strings, not ints, so they must be compared with equals. SUCCESS is
     * "1", which never equals Integer.valueOf(1).
     */
    public static final class StateCode {
        public static final String START = "0";
        public static final String SUCCESS = "1";
        public static final String FAIL = "2";
        public static final String CANCEL = "3";
        public static final String END = "4";
    }

    /**
     * Account-level keys; role-level details use the separate RoleInfo keys.
     */
    public static final class UserInfo {
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
    }

    /**
     * SERVER_STATE here is the string key "server_state" and is unrelated to the int event id
     * EventConstant.SERVER_STATE (10026), so qualify the name to get the intended one.
     */
    public static final class ServerInfo {
        public static final String SERVER_STATE = "server_state";
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
    }

    /**
     * Inside this class an unqualified DURATION_TIME resolves to this nested field, which holds
     * the same string as the outer field of that name.
     */
    public static final class GameUpdate {
        public static final String UPDATE_ID = "update_id";
        public static final String UPDATE_STATE = "update_state";
        public static final String DURATION_TIME = "duration_time";
    }

    /**
     * AF_LEV ("af_lev") and ROLE_LEVEL ("role_level") are separate keys, so a value stored under
     * one is not found under the other.
     */
    public static final class RoleInfo {
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String ROLE_LEVEL = "role_level";
        public static final String AF_LEV = "af_lev";
        public static final String VIP_LEVEL = "vip_level";
        public static final String PHY_BALANCE = "phy_balance";
        public static final String GET_EXP = "get_exp";
        public static final String METHOD = "method";
        public static final String CURRENCY_INFO = "currency_info";
    }

    /**
     * Keys for virtual currency amounts. COIN_COUNT and COIN_LEFT are distinct keys, so each
     * quantity needs its own entry.
     */
    public static final class CoinInfo {
        public static final String COIN_TYPE = "coin_type";
        public static final String COIN_COUNT = "coin_count";
        public static final String COIN_METHOD = "coin_method";
        public static final String COIN_LEFT = "coin_left";//货币余额
    }

    /**
     * Ad keys carry an "ad_" prefix, so AD_DURATION_TIME is "ad_duration_time" and does not
     * collide with the general "duration_time" key.
     */
    public static final class AdInfo {
        public static final String AD_TYPE = "ad_type";
        public static final String AD_POSITION = "ad_position";
        public static final String AD_CONTENT_ID = "ad_content_id";
        public static final String AD_DURATION_TIME = "ad_duration_time";
        public static final String AD_RESULT = "ad_result";
        public static final String AD_POSITION_ID = "ad_position_id";
        public static final String AD_POSITION_TYPE = "ad_position_type";

    }

    /**
     * Result values are lowercase words, unlike the digit strings in StateCode, so no string in
     * one set equals one in the other.
     */
    public static final class AdResult {
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
        public static final String SKIP = "skip";
    }

    /**
     * Account and login sources as lowercase strings, with OTHER ("other") for anything outside
     * the listed ones.
     */
    public static final class ThirdType {
        public static final String WECHAT = "wechat";
        public static final String QQ = "qq";
        public static final String ALIPAY = "alipay";
        public static final String ACCOUNT = "account";
        public static final String MOBILE = "mobile";
        public static final String TAPTAP = "taptap";
        public static final String OTHER = "other";
    }

    /**
     * Order keys; GAME_ORDER_ID ("game_order_id") and GOODS_ID ("goods_id") are separate entries,
     * so an order and the item it buys are identified independently.
     */
    public static final class GoodsInfo {
        public static final String GOODS_ID = "goods_id";
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODS_TYPE = "goods_type";
        public static final String GAME_ORDER_ID = "game_order_id";
        public static final String ORDER_CREATE_TIME = "order_create_time";
        public static final String GOODS_COUNT = "goods_count";
        public static final String GOODS_AMOUNT = "goods_amount";
        public static final String GOODS_CURRENCY = "goods_currency";
        public static final String GOODS_PAY_TYPE = "goods_pay_type";
        public static final String IS_USE_VIRTUAL_CURRENCY = "is_use_virtual_currency";//（非必填）是否用代币购买 true/false
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";//（非必填）代币名
        public static final String IS_CREATE_ORDER_SUCCESS = "is_create_order_success";//（非必填）是否下单成功  true/false
    }

    /**
     * TASK_SORT and TASK_ID are separate keys, so a task's position and its identity are reported
     * independently.
     */
    public static final class Task {
        public static final String TASK_ID = "task_id";
        public static final String TASK_SORT = "task_sort";
        public static final String TASK_NAME = "task_name";
        public static final String TASK_TYPE = "task_type";
        public static final String TASK_STATE = "task_state";
        public static final String TASK_DESC = "task_desc";
    }

    /**
     * Update codes are digit strings from "201" to "212", grouped per phase as begin, return and
     * sometimes execute. For example, the config table update uses "208", "209" and "210".
     */
    public static final class GameUpdateCode {
        public static final String CHECK_UPDATE_BEGIN = "201";//检查更新
        public static final String CHECK_UPDATE_RETURN = "202";
        public static final String UPDATE_DOWNLOAD_TIP_OPEN = "203";//弹出更新弹框
        public static final String START_DOWNLOAD_UPDATE_CONTENT = "204";//点击下载
        public static final String ART_RES_DOWNLOAD_BEGIN = "205";//安装包及游戏内容下载
        public static final String ART_RES_DOWNLOAD_RETURN = "206";
        public static final String ART_RES_DOWNLOAD_EXECUTE = "207";
        public static final String CONFIG_TABLE_UPDATE_BEGIN = "208";//配置表更新
        public static final String CONFIG_TABLE_UPDATE_RETURN = "209";
        public static final String CONFIG_TABLE_UPDATE_EXECUTE = "210";
        public static final String UPDATE_BEGIN = "211";//更新
        public static final String UPDATE_RETURN = "212";
    }

    public static final class GuideInfo {
        public static final String GUIDE_NUM = "guide_num"; //(可以为null) 引导流程步骤序号
        public static final String GUIDE_ID = "guide_id"; //(可以为null) 引导流程ID
    }

    /**
     * OPERATION_WAY holds "operate_way", which differs from the constant's name, so the key should
     * always be written through the constant.
     */
    public static final class GamePageOperationInfo {
        public static final String OPERATION_WAY = "operate_way";//操作方式
        public static final String LEAVE_PAGE_ID = "leave_page_id";//离开页面id
        public static final String LEAVE_PAGE_NAME = "leave_page_name";
        public static final String ARRIVE_PAGE_ID = "arrive_page_id";
        public static final String ARRIVE_PAGE_NAME = "arrive_page_name";

        /**
         * These codes reuse the strings "201" to "203", the same values as the first three
         * GameUpdateCode entries. equals alone cannot tell them apart, so a code only has meaning
         * together with the key it was stored under.
         */
        public static final String CODE_OPERATION_JUMP = "201";
        public static final String CODE_OPERATION_POP = "202";
        public static final String CODE_OPERATION_CLOSE = "203";
    }

}
