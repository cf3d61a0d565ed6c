package com.misaza.market.third;

/**
 * 营销渠道类型定义（别名层）：tag 与 com.syvinor.market.third.ThirdChannel 一致，MarketSDK 按 tag 转换。
 */
public enum ThirdChannel {
    APPSFLYER("appsflyer"),
    FACEBOOK("facebook"),
    FIREBASE("firebase"),
    ADJUST("adjust"),
    RANGERS_APP_LOG("rangers_app_log"),
    GDT_ACTION("gdt_action"),
    Kwai("kwai"),
    BDC("bdc"),
    APPMETRICA("appmetrica"),
    UNIFIED("unified");

    private final String tag;

    ThirdChannel(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
