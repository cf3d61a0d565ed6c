/*
 * Holds integer operation codes for an extended-call interface, plus two string results described
 * for the kick response. Codes 1 to 26 name general platform actions such as showing the float
 * button, switching accounts, binding and word filtering. The 1001 to 1006 range covers the global
 * build's device-ID, referer and language calls. GlobalSdk passes these same numbers as literals
 * to callExtendApiNew, so a value changed here is not picked up there. KICK_SUCCESS and
 * KICK_FAILED are strings rather than codes.
 */
package com.ralsatec;

/**
 * 扩展类型
 *
 */

public class ExtendType {
    /**
     * 显示浮标
     */
    public static final int SHOW_FLOAT = 1;

    /**
     * 隐藏浮标
     */
    public static final int HIDE_FLOAT = 2;

    /**
     * 切换账号接口
     */
    public static final int SWITCH_ACCOUNT = 3;

    /**
     * 防沉迷查询
     */
    public static final int ANTI_ADDICTION_QUERY = 4;

    /**
     * 实名注册接口
     */
    public static final int REAL_NAME_REGISTER = 5;

    /**
     * 进入平台
     */
    public static final int ENTER_PLATFORM = 6;

    /**
     * 进入论坛接口
     */
    public static final int ENTER_BBS = 7;

    /**
     * 优先显示渠道闪屏
     */
    public static final int SHOW_CHANNEL_SPLASH_FIRST = 8;

    /**
     * 特有功能通用接口
     */
    public static final int EXTRA_API = 9;

    /**
     * 结束进程
     */
    public static final int KILL_PROCESS = 10;

    /**
     * V Player 接口
     */
    public static final int V_PLAYER_API = 11;

    /**
     * 闪屏初始化
     */
    public static final int MAINLAND_SPLASH_INIT = 12;

    /**
     * 是否从游戏中心启动
     */
    public static final int IS_FROM_GAME_CENTER = 13;

    /**
     * 打开游戏中心
     */
    public static final int LAUNCH_GAME_CENTER = 14;

    /**
     * 客服
     */
    public static final int CUSTOMER_SERVICE = 15;

    /**
     * 同意协议
     */
    public static final int AGREE_PROTOCOL = 16;

    /**
     * 查询订单
     */
    public static final int QUERY_TICKET = 17;

    /**
     * 账号注销
     */
    public static final int ACCOUNT_CANCELLATION = 18;

    /**
     * 撤销账号注销
     */
    public static final int UN_ACCOUNT_CANCELLATION = 19;

    /**
     * 上传问题
     */
    public static final int UPLOAD_ISSUES = 20;

    /**
     * 账号绑定
     */
    public static final int ACCOUNT_BIND = 21;

    /**
     * 检查手机绑定状态
     */
    public static final int CHECK_PHONE_BIND_STATE = 22;

    /**
     * 绑定手机
     */
    public static final int BIND_PHONE = 23;

    /**
     * 敏感词过滤
     */
    public static final int SENSITIVE_WORD_FILTER = 24;

    /**
     * 踢人响应
     */
    public static final int KICK_RESPONSE = 25;

    /**
     * 是否支持渠道包升级
     */
    public static final int UPDATE_APP_BY_CHANEL = 26;
    /**
     * 踢人成功返回值
     *
     */
    public static final String KICK_SUCCESS = "1";

    /**
     * 踢人失败返回值
     *
     */
    public static final String KICK_FAILED = "0";
    /**
     * 设置帮助中心开关<p>
     *
     */
    public static final int MAINLAND_SET_HELP_CENTER_SWITCH = 1003;


    /**
     * 获取 GAID<p>
     */
    public static final int GLOBAL_GET_GAID = 1001;

    /**
     * Code 1005: GlobalSdk.getFacebookInstallReferer sends it with a StringBuilder and returns
     * whatever text ends up in that builder.
     */
    public static final int GLOBAL_GET_FACEBOOK_REFERER = 1005;

    /**
     * Code 1006: GlobalSdk.changeLanguage sends it with the caller's int language type and gets no
     * result back.
     */
    public static final int GLOBAL_CHANGE_LANGUAGE = 1006;


    /**
     * 获取本地 GAID<p>
     */
    public static final int GLOBAL_GET_GAID_LOCAL = 1003;

    /**
     * 获取 AppSetId<p>
     */
    public static final int GLOBAL_GET_APPSETID = 1002;

    /**
     * 获取本地 AppSetId<p>
     */
    public static final int GLOBAL_GET_APPSETID_LOCAL = 1004;

}
