/*
 * Defines a fixed catalogue of errors, each with a numeric code plus message, tip and details
 * strings, and turns them into log records and display strings. Each getCodeAnd* method logs a
 * JSON-shaped record at debug level and returns either "message(code)" or the tip alone. The
 * Context overloads first treat the message or tip as a resource name and look it up through
 * ResourceUtils.
 */
package com.ralsatec.common;

import android.content.Context;
import android.util.Log;

import com.ralsatec.utils.ResourceUtils;

/**
 * Codes share leading digits by group (2110xxx, 2120xxx, 2130xxx, 2150xxx, 2160xxx, 2190xxx), and
 * all listed values are distinct. Declaration order does not follow code order: LOGIN_TOO_OFTEN
 * (2120003) comes after SAMPLE_LOGOUT_FAILED (2160001).
 */
public enum ErrorCode {
    INIT_PROTOCOL(2110001, "init() must after IProtocolListener.onAgree()","", ""),
    INIT_ACTIVITY(2110002, "init but activity is null", "", ""),
    SAMPLE_ACCOUNT_TIP(2120001, "母包登录账号为空", "账号不能为空", ""),
    SAMPLE_VIRTUAL_LOGIN_FAILED(2120002, "测试登录失败", "", ""),
    SAMPLE_ENTER_WAIT_LOGIN(2150001, "母包未登录之前点击进入游戏按钮", "进入游戏失败：用户未登录", ""),
    SAMPLE_CREATE_WAIT_LOGIN(2150002, "母包未登录之前点击创建角色按钮", "创建角色失败：用户未登录", ""),
    SAMPLE_UP_WAIT_LOGIN(2150003, "母包未登录之前点击角色升级按钮", "角色升级失败：用户未登录", ""),

    SAMPLE_LOGOUT_FAILED(2160001, "测试切换账号失败", "", ""),
    LOGIN_TOO_OFTEN(2120003, "Login too often.", "", ""),
    LOGIN_WAIT_INIT(2120004, "please wait for init success", "", ""),

    PAY_TOO_OFTEN(2130001, "Pay too often.", "", ""),
    PAY_WAIT_INIT(2130002, "please wait for init success", "", ""),
    PAY_WAIT_LOGIN(2130003, "hu_text_user_not_login", "", ""),

    SAMPLE_VIRTUAL_PAY_FAILED(2130004, "支付失败", "", ""),

    SAMPLE_PAY_FAILED_WITH_NOT_TEST_ACCOUNT(2130005, "请使用测试账号进行支付操作", "", ""),

    INIT_NET_FAILED(2190001, "", "hu_init_fail_tip", ""),
    LOGIN_TOKEN_EXPIRE(2190002, "", "hu_text_login_again", ""),
    NET_ERROR(2190003, "hu_text_network_not_open","", ""),
    ENTER_ACTIVE(2190004, "", "hu_text_please_input_active_code", ""),
    ALL_NET_FAILED(2190005, "网络异常：所有服务器轮询完毕并且全部失败", "",""),

    NET_NOT_CONNECT(2190006, "", "hu_text_update_no_network", ""),
    NO_MEMORY(2190007, "", "hu_text_update_no_memory", ""),
    DOWNLOAD_FAILED(2190008, "", "hu_text_update_retry", "");

    private static final String logTag = "frameLib.ErrorCode";
    /**
     * The fields are not final and have public setters. Each enum constant is one shared instance,
     * so a setter call changes that constant for every caller in the process.
     */
    private int code;
    private String message;
    private String tip;
    private String details;

    ErrorCode(int code, String message, String tip, String details) {
        this.code = code;
        this.message = message;
        this.tip = tip;
        this.details = details;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Example: INIT_NET_FAILED has an empty message, so this returns "(2190001)", while
     * LOGIN_TOO_OFTEN returns "Login too often.(2120003)".
     */
    public String getCodeAndMessage() {
        Log.d(logTag, "record:\n{\n\t\"error\": {\n\t\t\"code\": " + this.code + ",\n\t\t\"message\": \"" + this.message + "\",\n\t\t\"tip\": \"" + this.tip + "\",\n\t\t\"details\": \"" + this.details + "\"\n\t}\n}");
        return this.message + "(" + this.code + ")";
    }

    /**
     * The message is used as the resource name here, which fits entries whose message is such a
     * name, for example "hu_text_network_not_open" on NET_ERROR.
     */
    public String getCodeAndMessage(Context context) {
        String localizedMessage = ResourceUtils.getString(context, this.message);
        Log.d(logTag, "record:\n{\n\t\"error\": {\n\t\t\"code\": " + this.code + ",\n\t\t\"message\": \"" + localizedMessage + "\",\n\t\t\"tip\": \"" + this.tip + "\",\n\t\t\"details\": \"" + this.details + "\"\n\t}\n}");
        return localizedMessage + "(" + this.code + ")";
    }

    /**
     * Despite the name, this returns the tip only, with no code. For entries such as
     * LOGIN_TOO_OFTEN the tip is empty.
     */
    public String getCodeAndTip() {
        Log.d(logTag, "record:\n{\n\t\"error\": {\n\t\t\"code\": " + this.code + ",\n\t\t\"message\": \"" + this.message + "\",\n\t\t\"tip\": \"" + this.tip + "\",\n\t\t\"details\": \"" + this.details + "\"\n\t}\n}");
        return this.tip;
    }

    public String getCodeAndTip(Context context) {
        String localizedTip = ResourceUtils.getString(context, this.tip);
        Log.d(logTag, "record:\n{\n\t\"error\": {\n\t\t\"code\": " + this.code + ",\n\t\t\"message\": \"" + this.message + "\",\n\t\t\"tip\": \"" + localizedTip + "\",\n\t\t\"details\": \"" + this.details + "\"\n\t}\n}");
        return localizedTip;
    }

    public String getDetails() {
        return this.details;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTip() {
        return this.tip;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
