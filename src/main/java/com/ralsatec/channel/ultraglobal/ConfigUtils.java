/*
 * Reads channel settings from RalsaTec custom params and manifest meta-data. It copies them into
 * the shared SDKManager Config and then passes that Config to SDKManager.initConfiguration.
 */
package com.ralsatec.channel.ultraglobal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.Config;
import com.ralsatec.global.SDKManager;

public class ConfigUtils {
    public static final String TAG = "ConfigUtils.sdk";

    /**
     * Any Throwable, including an error rather than an exception, is logged and treated as false.
     */
    public static boolean isPureVersion() {
        try {
            return RalsaTec.getInstance().isPureVersion();
        } catch (Throwable e) {
            Log.d(TAG, "u not support pure version");
        }
        return false;
    }

    /**
     * Returns true only when the meta-data holds the key with the boolean true. Null metaData or a
     * non-boolean value throws inside the try, and the method returns false.
     */
    public static boolean isSampleDemo(Context context) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle.containsKey("com.misaza.sample.demo")) {
                result = (boolean) bundle.get("com.misaza.sample.demo");
            }
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return result;
    }

    public static void setConfiguration(Context context) {
        String serverAddress = RalsaTec.getInstance().getCustomParams("global_server_address");
        // Splits the comma-separated server list into separate addresses; "a,b" gives {"a","b"},
        // and String.split drops trailing empty entries, so "a,b," gives the same two.
        String[] addressList = new String[serverAddress.split(",").length];
        for (int i = 0; i < serverAddress.split(",").length; i++) {
            addressList[i] = serverAddress.split(",")[i];
        }
        //开始配置
        Config config = SDKManager.getConfig();
        config.setGameId(RalsaTec.getInstance().getCustomParams("global_game_id"));
        config.setProductCode(RalsaTec.getInstance().getCustomParams("global_product_code"));
        config.setProductKey(RalsaTec.getInstance().getCustomParams("global_product_key"));
        config.setProjectId(RalsaTec.getInstance().getCustomParams("global_project_id"));
        config.setLog(false);
        config.setUrlServer(addressList);
        config.setCdnAddress(RalsaTec.getInstance().getCustomParams("global_cdn_subscribe_address"));
        config.setDirectAddress(RalsaTec.getInstance().getCustomParams("global_direct_address"));
        // Silent login is on only for the exact, case-sensitive value "yes".
        config.setSilentLogin(RalsaTec.getInstance().getCustomParams("global_is_silent_login").equals("yes"));

        config.putThirdExtra("FB_APP_ID", RalsaTec.getInstance().getCustomParams("global_fb_app_id"));
        config.putThirdExtra("FB_CLIENT_TOKEN", RalsaTec.getInstance().getCustomParams("global_fb_client_token"));
        config.putThirdExtra("TWITTER_KEY", RalsaTec.getInstance().getCustomParams("global_twitter_key"));
        config.putThirdExtra("TWITTER_SECRET", RalsaTec.getInstance().getCustomParams("global_twitter_secret"));
        config.putThirdExtra("LINE_CHANNEL_ID", RalsaTec.getInstance().getCustomParams("global_line_channel_id"));
        config.putThirdExtra("ONE_STORE_PUBLIC_KEY", RalsaTec.getInstance().getCustomParams("global_onestore_public_key"));
        // The rectangle login UI is enabled only when the param is exactly "2".
        config.setEnableRectangleLoginUI(RalsaTec.getInstance().getCustomParams("global_login_rectangle_ui").equals("2"));
        // 区分 Demo 版本与 Business 版本
        String isDemo = RalsaTec.getInstance().getCustomParams("isDemoApp");
        // This branch and the business one below only ever set their flag to true; any other value
        // leaves the Config flag as it was.
        if (!TextUtils.isEmpty(isDemo) && isDemo.equals("true")) {
            config.setDemoApp(true);
        }

        String isBusiness = RalsaTec.getInstance().getCustomParams("isBusiness");
        if (!TextUtils.isEmpty(isBusiness) && isBusiness.equals("true")) {
            config.setDemoBusiness(true);
        }

        // Channel id and image id are stored as strings through String.valueOf.
        config.setChannelId(String.valueOf(RalsaTec.getInstance().getChannelId()));
        config.setChannelImageId(String.valueOf(RalsaTec.getInstance().getCii()));
        config.setPureUSDKVersion(isPureVersion());
        // initConfiguration gets the Config only after every setter above has run.
        SDKManager.initConfiguration(context, config);
    }

}
