package com.ralsatec.data;

/**
 * 埋点常量
 */
public class EventConstant {
    // 版本检查
    public static final int VERSION_CHECKING = 10001;
    // 资源下载
    public static final int RESOURCE_DOWNLOAD = 10002;
    // 初始化完成调用
    public static final int LOADING = 10003;
    // 登录完成调用
    public static final int LOGIN = 10004;
    // 通告栏显示
    public static final int NOTICE = 10005;
    // 区服界面展示
    public static final int CHOOSE_SERVER = 10006;
    // 账号注册 包括SDK账号注册、媒体体系完成注册调用
    public static final int COMPLETE_REGISTRATION = 10007;
    // 动画（剧情动画）
    public static final int ANIME = 10008;
    // 英雄选择界面展示
    public static final int CHOOSE_HERO = 10009;
    // 答题开始
    public static final int ANSWER_BEGIN = 10010;
    // 答题结束
    public static final int ANSWER_END  = 10011;
    // 对战开始
    public static final int BATTLE_1 = 10012;
    // 对战结束/胜利/失败
    public static final int BATTLE_2 = 10013;
    // 求助按钮、可开启工单入口
    public static final int HELP = 10014;
    // 玩家升级-达成等级数调用
    public static final int ACHIEVED_LEVEL = 10015;
    // 玩家达成某个成就
    public static final int UNLOCKED_ACHIEVEMENT = 10016;
    // 调起支付
    public static final int PURCHASED = 10017;
    // 游戏前端页面-游戏主界面验证成功进入，进入游戏主界面
    public static final int VIEWED_CONTENT = 10018;
    // 商城界面中，玩家商城购买、物品购买
    public static final int STORE_UI = 10019;
    // 排行榜
    public static final int RANKING = 10020;
    // 前端页面浏览-漫画
    public static final int COMIC = 10021;
    // 聊天
    public static final int CHAT = 10022;
    // 点击签到按钮
    public static final int SIGNED_BUTTON = 10023;
    // 属性准备
    public static final int PREPARE = 10024;
}
