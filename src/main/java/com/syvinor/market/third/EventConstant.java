package com.syvinor.market.third;

/**
 * Integer event codes run one after another from 10001 to 10038 with no gaps. A new code should
 * take the next free number so no two events share a code. The string keys after them copy those
 * in com.syvinor.market.constant.EventConstant with identical values, so both must change together.
 */
public class EventConstant {
    /**
     * 游戏启动
     */
    public static final int LAUNCH = 10001;
    /**
     * 登陆
     */
    public static final int LOGIN = 10002;
    /**
     * 登陆成功
     */
    public static final int LOGIN_SUCCESS = 10003;
    /**
     * 登陆取消
     */
    public static final int LOGIN_CANCEL = 10004;
    /**
     * 登陆失败
     */
    public static final int LOGIN_FAIL = 10005;
    /**
     * 注册
     */
    public static final int REGISTER = 10006;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 10007;
    /**
     * 支付取消
     */
    public static final int PAY_CANCEL = 10008;
    /**
     * 支付失败
     */
    public static final int PAY_FAIL = 10009;
    /**
     * 升级
     */
    public static final int LEVEL_UP = 10010;
    /**
     * 玩家获得金币
     */
    public static final int GET_COINS = 10011;
    /**
     * 玩家消耗金币
     */
    public static final int COAST_COINS = 10012;
    /**
     * 创建角色
     */
    public static final int CREATE_NEW_ROLE = 10013;
    /**
     * 完成关卡
     */
    public static final int COMPLETE_LEVEL = 10014;
    /**
     * 绑定第三方账号
     */
    public static final int BIND_SOCIAL_ACCOUNT = 10015;
    /**
     * 广告位点击
     */
    public static final int AD_BUTTON_CLICK = 10016;
    /**
     * 广告展示
     */
    public static final int AD_SHOW_BEGIN = 10017;

    /**
     * 广告关闭
     */
    public static final int AD_SHOW_END = 10018;
    /**
     * 登出
     */
    public static final int LOGOUT_SUCCESS = 10019;

    /**
     * 汇报OAID
     */
    public static final int REPORT_OAID = 10020;

    /**
     * 汇报GAID
     */
    public static final int REPORT_GAID = 10021;

    /**
     * 汇报广告json
     */
    public static final int REPORT_AD_JSON = 10022;

    /**
     * 游戏更新
     */
    public static final int GAME_UPDATE = 10023;

    /**
     * mainactivity打开
     */
    public static final int MAIN_ACTIVITY_OPEN = 10024;

    /**
     * 登陆成功后的页面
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
     * 进入游戏界面
     */
    public static final int ENTER_GAME = 10028;

    /**
     * 角色登陆
     */
    public static final int ROLE_LOGIN = 10029;

    /**
     * 进入游戏大厅
     */
    public static final int ENTER_GAME_HALL = 10030;
    /**
     * 点击领取奖励
     */
    public static final int AWARD_RECEIVE_CLICK = 10031;

    /**
     * 创建订单
     */
    public static final int CREATE_ORDER = 10032;

    /**
     * 新用户引导
     */
    public static final int NEW_USER_GUIDE = 10033;

    /**
     * 游戏内页面操作
     */
    public static final int GAME_PAGE_OPERATION = 10034;

    /**
     * 游戏内页面查看
     */
    public static final int GAME_PAGE_VIEW = 10035;

    /**
     * 游戏内容查看
     */
    public static final int GAME_CONTENT_VIEW = 10036;

    /**
     * 分享
     */
    public static final int SHARE = 10037;

    /**
     * 视频观看
     */
    public static final int WATCH_AWARD_VIDEO = 10038;
    /**
     * 广告json
     */
    public static final String AD_JSON = "ad_json";

    /**
     * 用户唯一标识号
     */
    public static final String GAID = "gaid";

    /**
     * 用户唯一标识号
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
}
