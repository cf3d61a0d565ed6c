/*
 * Lists the SDK's error codes, each pairing a numeric code with a message, a tip resource name and
 * a details string. The codes are grouped by their leading digits: 232 for login and sign-in, 233
 * for payment, and 239 for network, binding, sharing and logout. Each accessor builds the same
 * JSON-like record from the four fields, writes it with Logger.d and then returns text.
 * getDescription uses the raw message, while the two localized accessors first look up message or
 * tip as a string-resource name.
 */
package com.ralsatec.global.common;

import android.content.Context;

import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;

public enum SdkErrorCode {
    LOGIN_TOO_OFTEN(2320001, "Login too often.", "", ""),
    LOGIN_INIT_NOT_READY(2320002, "Not ready yet.", "", ""),
    LOGIN_PROCESSING_AGREEMENT(2320003, "Processing agreement.", "", ""),
    LOGIN_ENTER_PASSWORD(2320004, "", "hg_str_relation_account_bind_psd_hint",""),
    LOGIN_PASSWORD_NOT_SAME(2320005, "", "hg_str_suid_psd_difference",""),
    LOGIN_FAILED(2320006, "","hg_str_login_failed",""),
    LOGIN_PASSWORD_ACCOUNT_ERROR(2320007, "","hg_str_account_psd_error",""),
    LOGIN_FIRST(2320008, "hg_str_login_before","hg_str_login_before",""),
    LOGIN_TWITTER_FAILED(2320009, "","hg_str_twitter_login_failed",""),
    LOGIN_ACCOUNT_ENTER(2320010, "","hg_str_input_account_hint",""),
    LOGIN_PASSWORD_ENTER(2320011, "","hg_str_input_password_hint",""),
    LOGIN_GOOGLE_TOKEN_EMPTY(2321002, "auth token is empty", "",""),
    HMS_DATA_EMPTY(2323001, "intent data is null","",""),
    HMS_AUTH_EMPTY(2323002, "authAccountTask is null","",""),
    /**
     * Constants are not in numeric order: these two SUID entries come after 2323002 but continue
     * the 2320xxx login series, so check for an existing number before adding a code.
     */
    SUID_ENTER_ID(2320012,"hg_str_suid_login_id_hint","hg_str_suid_login_id_hint",""),
    SUID_ENTER_PASSWORD(2320013,"hg_str_suid_login_psd_hint","hg_str_suid_login_psd_hint",""),
    PAY_FAILED(2330001, "hg_str_recharge_gg_err_pay","",""),
    LAST_PAY_FAILED(2330002, "","hg_str_last_order_failed",""),
    PAY_ONESTORE_PROMPT(2330003, "","hg_str_pay_not_install_onestore_prompt",""),
    PAY_TICKET_NULL(2330004,"","hg_sdk_order_success_not_deliver_goods",""),
    PAY_TOO_OFTEN(2330005,"too often","",""),
    PAY_NEED_LOGIN(2330006,"need login","",""),
    PAY_NO_PAYMENT(2330007,"No payment channel","",""),
    PAY_VALID_PAYMENT(2330008,"No valid payment channel","",""),
    NETWORK_ERROR(2390001, "network_connection_fails","",""),
    BIND_ERROR(2390002, "","hg_str_relation_failed",""),
    SHARE_ERROR(2390003, "","hg_str_share_failed",""),
    LOGOUT_URL_EMPTY(2390004,"","hg_sdk_logout_url_empty",""),
    BIND_FAILED(2390005, "","hg_sdk_bind_failed_call_again",""),
    TOURISTS_BIND_FAILED(2390006, "","hg_str_tourists_can_not_bind_mail","");

    /**
     * The fields are public and non-final, and each enum constant exists only once, so changing a
     * field affects every user of that constant.
     */
    public int code;

    // 错误信息
    public String message;

    // 提示信息的key
    public String tip;

    // 详细信息描述
    public String details;

    SdkErrorCode(int code, String message, String tip, String details) {
        this.code = code;
        this.message = message;
        this.tip = tip;
        this.details = details;
    }

    /**
     * Logs the record, then joins message and code with no space; for LOGIN_INIT_NOT_READY the
     * result is "Not ready yet.(2320002)".
     */
    public String getDescription() {
        String record = "record:\n" +
                "{\n" +
                "\t\"error\": {\n" +
                "\t\t\"code\": " + code + ",\n" +
                "\t\t\"message\": \"" + message + "\",\n" +
                "\t\t\"tip\": \"" + tip + "\",\n" +
                "\t\t\"details\": \"" + details + "\"\n" +
                "\t}\n" +
                "}";

        Logger.d(record);

        return message + "(" + code + ")";
    }

    /**
     * Looks up message as a string-resource name. Constants whose message is literal text or empty
     * depend on what ResUtils returns for an unknown name.
     */
    public String getLocalizedMessage(Context context) {
        // The local message shadows the field, so the logged record and the result use the
        // looked-up text, while code, tip and details stay raw; the result still ends with the
        // code, such as "(2330001)".
        String message = ResUtils.getStringByName(context, this.message);

        String record = "record:\n" +
                "{\n" +
                "\t\"error\": {\n" +
                "\t\t\"code\": " + code + ",\n" +
                "\t\t\"message\": \"" + message + "\",\n" +
                "\t\t\"tip\": \"" + tip + "\",\n" +
                "\t\t\"details\": \"" + details + "\"\n" +
                "\t}\n" +
                "}";

        Logger.d(record);

        return message + "(" + code + ")";
    }

    public String getLocalizedTip(Context context) {
        // Unlike the other two accessors, the result has no code suffix and is only the tip text;
        // the logged record keeps the raw message field.
        String tip = ResUtils.getStringByName(context, this.tip);

        String record = "record:\n" +
                "{\n" +
                "\t\"error\": {\n" +
                "\t\t\"code\": " + code + ",\n" +
                "\t\t\"message\": \"" + message + "\",\n" +
                "\t\t\"tip\": \"" + tip + "\",\n" +
                "\t\t\"details\": \"" + details + "\"\n" +
                "\t}\n" +
                "}";

        Logger.d(record);

        return tip;
    }
}
