/*
 * Starts the channel SDKs when the process starts. AGConnect is initialized in attachBaseContext,
 * before onCreate runs. onCreate then initializes the payment, vivo and oppo SDKs and analytics
 * with ids read from RalsaTec custom params. Unless the manifest marks the app as a sample demo,
 * it builds the configuration and then sends the network init request.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Application;
import android.content.Context;

import com.ralsatec.RalsaTec;
import com.ralsatec.global.SDKManager;

public class ChannelApplication extends Application {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        SDKManager.initAGConnect(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SDKManager.initMtsSdk(ChannelApplication.this, RalsaTec.getInstance().getCustomParams("global_mts_pay_app_id"));
        //vivo
        SDKManager.initVivoSdk(ChannelApplication.this, RalsaTec.getInstance().getCustomParams("global_vivo_id"));
        // oppo
        SDKManager.initOppoSdk(ChannelApplication.this, RalsaTec.getInstance().getCustomParams("global_oppo_id"));

        SDKManager.startAnalyze(ChannelApplication.this,RalsaTec.getInstance().getCustomParams("global_data_server_address"));

        if (!ConfigUtils.isSampleDemo(this)) {
            // The configuration is built and handed to SDKManager before the init request is
            // issued.
            ConfigUtils.setConfiguration(this);
            SDKManager.doNetworkInitRequest(this);
        }
    }
}
