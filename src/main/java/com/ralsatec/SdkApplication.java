/*
 * The application class, which starts SDK subsystems in a fixed order when the base context is
 * attached. After that setup it sets a flag and invokes the plugin attach callback. onCreate
 * repeats the core setup only when the flag is unset and the API level is below 21. It then marks
 * the app as created, notifies the SDK manager and plugins, and starts analytics and HTTP.
 */
package com.ralsatec;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.torsato.channel.heroglobal.ChannelApplication;
import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.cloudgame.CloudClientSdk;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.error.CrashReporter;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.utils.AppState;
import com.ralsatec.utils.ApplicationHelper;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkManager;

/**
 * 游戏使用的Application 继承SdkApplication
 * <application
 * android:name="com.ralsatec.SdkApplication"
 */
public class SdkApplication extends ChannelApplication {
    /**
     * This empty hook runs after crash reporting is set up and before SdkManager is configured.
     * Subclasses override it for channel-specific setup.
     */
    public void adapterChannelApi() {

    }

    /**
     * This empty hook runs after SdkManager.init and before plugins are initialised.
     */
    public void adapterPluginApi() {

    }

    private boolean attached = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("frameLib.app", "attach");
        // MultiDex is installed first so classes in secondary dex files can load before the
        // helpers below are used.
        MultiDex.install(this);//多dex支持

        //安卓兼容库初始化，用于后面安卓版本兼容处理
        CompatHelper.getInstance().init(base);

        // Application
        ApplicationHelper.setApplication(this);

        CloudClientSdk.getInstance().setApplicationContext(base);//云游戏 initSDK

        Log.d("frameLib.app", "attach eus.i");
        AesKeyUtils.init();

        Log.d("frameLib.app", "attach cu.i");
        ComponentManager.getInstance().init(base);

        CrashReporter.getInstance().init(this);

        //渠道特殊处理
        adapterChannelApi();
        SdkManager.getInstance().setPackageName(base.getPackageName());
        SdkManager.getInstance().init(base);
        //插件特殊处理
        adapterPluginApi();
        PluginUtils.getInstance().initPlugin(base);
        // The flag is set before the attach callback runs, so a plugin exception there, which is
        // caught and logged, still counts as attached and does not stop startup.
        attached = true;
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_ATTACH, base);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("frameLib.app", "oc");
        //未走attach且低于5.0时，在此初始化
        if (!attached && Build.VERSION.SDK_INT < 21) {
            Log.d("frameLib.app", "oc init");
            AesKeyUtils.init();
            ComponentManager.getInstance().init(getApplicationContext());
            CrashReporter.getInstance().init(this);
            SdkManager.getInstance().setPackageName(this.getApplicationContext().getPackageName());
            SdkManager.getInstance().init(this.getApplicationContext());
            PluginUtils.getInstance().initPlugin(getApplicationContext());
        }
        // 记录已进入 onCreate() 阶段
        AppState.isCreated = true;
        // This call comes after AppState.isCreated is set, so code it triggers sees the created
        // state.
        SdkManager.getInstance().onApplicationCreate(this);
        //插件创建
        try {
            Log.d("frameLib.app", "plugin create");
            // An exception here is logged, so analytics and HTTP setup below still run.
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_CREATE, this);
            Log.d("frameLib.app", "plugin finish");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        AnalyticsTracker.initialize(getApplicationContext());
        // The HTTP pre-init runs last, after the plugin create callback and analytics.
        HttpApi.getInstance().preInit(this);
    }

}
