package com.ralsatec.global.status;

/**
 * The stages a login page can be in; StatusManager records which are active.
 */
public enum PageStep {
    PAGE_PROTOCOL,//页面协议显示中
    START_LOGIN,//正在登录中
    SHOW_LOGIN_TIP;//显示登录页面

}
