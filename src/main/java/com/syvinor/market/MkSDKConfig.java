/*
 * Holds the SDK's version constants, compile-time channel support switches and a mutable LOG flag.
 * MarketSDK.init overwrites LOG with the caller's setting.
 */
package com.syvinor.market;

public class MkSDKConfig {
    public static final String VERSION_NAME = "1.2.4";
    public static final int VERSION_CODE = 124;
    public static final String VERSION_DATE = "20221130";
    /**
     * Built as "v", then the name, then "-", then VERSION_DATE, so it starts with "v1.2.4-".
     */
    public static final String VERSION_CONFIG_DESC = "v" + VERSION_NAME + "-" + VERSION_DATE;

    public final static boolean SUPPORT_ADJUST = true;
    public final static boolean SUPPORT_APPMETRICA = true;
    public final static boolean SUPPORT_APPSFLYER = true;
    public final static boolean SUPPORT_FACEBOOK = true;
    public final static boolean SUPPORT_FIREBASE = true;
    public final static boolean SUPPORT_UNIFIED = true;

    public final static boolean SUPPORT_KWAI = true;
    public final static boolean SUPPORT_GDT_ACTION = true;
    public final static boolean SUPPORT_RANGERS_APP_LOG = true;
    public final static boolean SUPPORT_BDC = true;


    public static final String SDK_TAG = "mksdk";

    public static final boolean DEBUG = false;
    /**
     * Not final: it stays true until init replaces it with config.isLog().
     */
    public static boolean LOG = true;

}
