package com.zenlemex.action;

/**
 * BDC 上报状态：SDK 版本号与当前 OAID。
 */
public class RecordAction {
    private volatile static RecordAction mInstance;

    public String sdk_version = "1.0.0";
    /**
     * Empty until the OAID arrives from the host SDK or through RecordSDK.updataOaid.
     */
    public String OAID = "";

    public static RecordAction getInstance() {
        if (mInstance == null) {
            synchronized (RecordAction.class) {
                if (mInstance == null) {
                    mInstance = new RecordAction();
                }
            }
        }
        return mInstance;
    }
}
