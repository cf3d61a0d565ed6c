/*
 * Lazily created singleton that returns fixed test strings in place of real channel data. Both
 * getChannelMsg and getOAID append ConfigSDK's Android ID to a constant prefix. getOAID answers at
 * once through the listener and stays silent when the context is null.
 */
package com.zenlemex.until.getreflex.usdktest;

import android.content.Context;

import com.zenlemex.common.ConfigSDK;

public class TestUsdk {
    private static volatile TestUsdk mConfig = null;

    public IResultListener iResult;

    public static TestUsdk getInstance() {
        if (null == mConfig) {
            synchronized (TestUsdk.class) {
                if (null == mConfig) {
                    mConfig = new TestUsdk();
                }
            }
        }
        return mConfig;
    }


    /**
     * 获取渠道配置
     */
    public String getChannelMsg() {
        //模拟广告json
        return "BDCSDK_TEST_ADS_JSON_" + ConfigSDK.instance().getAndroidId();
    }


    public void  getOAID(Context context, IResultListener iResultListener){
       if(null != context)
       {
           //模拟OAID
           iResultListener.onRet("BDCSDK_TEST_OAID_" + ConfigSDK.instance().getAndroidId());
       }
    }


}
