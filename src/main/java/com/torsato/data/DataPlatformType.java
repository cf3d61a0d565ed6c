/*
 * Integer identifiers 1 through 8, one per data platform; each value is distinct, so callers can
 * switch on them or compare them with ==.
 */
package com.torsato.data;

public class DataPlatformType {
    public static final int TYPE_APPSFLYER = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_FIREBASE = 3;
    public static final int TYPE_ADJUST = 4;
    public static final int TYPE_RANGERS_APP_LOG = 5;//巨量引擎
    public static final int TYPE_GDT_ACTION = 6;//腾讯广点通
    public static final int TYPE_KWAI = 7;//快手magellon
    public static final int TYPE_BDC = 8;//百度聚效
}
