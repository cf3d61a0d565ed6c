/*
 * Holds shared string key names as public static fields, plus a nested KeyPrefix whose prefix is
 * set to "hgsdk" in a static initializer. The literals must match exactly between the code that
 * stores a value under a key and the code that reads it back.
 */
package com.ralsatec.global.constants;

/**
 * 拓展键名
 */
public class ExtraKeys {
    /**
     * prefix is assigned when KeyPrefix is first initialized; it is not final, so it can be
     * reassigned later, and every later reader sees the new value.
     */
    public static final class KeyPrefix {
        public static String prefix;

        public KeyPrefix () {
        }

        static {
            prefix = "hgsdk";
        }

    }

    /**
     * No key is final, so reassigning one anywhere changes it for all code that reads it
     * afterwards.
     */
    public static String nextDialogName = "global_next_dialogName";
    public static String nextNextDialogName = "global_next_next_dialogName";
    public static String saveAccountDialog = "save_account_dialog";
    public static String bindEmailDialog = "bind_email_dialog";
    public static String bindEmailInterface = "bind_email_interface";
    public static String loginSuccess = "login_success";
    public static String initCacheMd5 = "init_cache_md5";
    /**
     * These keys repeat "hgsdk" as literal text instead of using KeyPrefix.prefix, so changing
     * that prefix leaves them unchanged.
     */
    public static String suidLoginKey = "hgsdkSuidLk";
    public static String suidUsername = "hgsdkSuidUn";
    public static String suidPassword = "hgsdkSuidPsd";
    public static String accountName = "hgsdkAccountName";
    public static String accountPassword = "hgsdkAccountPsd";
    public static String emailName = "hgsdkEmailName";
    public static String emailPassword = "hgsdkEmailPsd";
    public static String touristNoLongerNotice = "hgsdkTouristNoLongerNotice";
    public static String goodsIdKey = "goodsId";
    public static String customMsgKey = "customMsg";
    public static String cpOrderKey = "cpOrder";
    public static String roleIdKey = "roleId";
    public static String serverIdKey = "serverId";
    public static String roleNameKey = "roleName";
    public static String serverNameKey = "serverName";
    public static String cpUidKey = "cpUid";
    public static String areaKey = "area";
    public static String gameNameKey = "game_name";
    public static String roleKey = "role";
    public static String xsollaUrlKey = "xsollaUrl";
    public static String forceBindKey = "force_bind";
    public static String mailAddressKey = "mail_address";
    public static String gameNameParamKey = "gameName";
    public static String isAgreeKey = "is_agree";
    public static String mailVerifyCodeKey = "mail_verify_code";
    public static String accessTokenKey = "accessToken";

    public ExtraKeys() {
    }
}
