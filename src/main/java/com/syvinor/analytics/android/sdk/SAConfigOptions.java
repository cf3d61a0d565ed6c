package com.syvinor.analytics.android.sdk;

/**
 * 数据采集配置。
 */
public class SAConfigOptions {
    /**
     * While true no event is collected; DataAPI.enableDataCollect clears it.
     */
    boolean mDisableDataCollect;

    public SAConfigOptions disableDataCollect() {
        mDisableDataCollect = true;
        return this;
    }
}
