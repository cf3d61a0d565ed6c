/*
 * Decides whether the SDK runs as its business edition and then switches several behaviors on that
 * one flag. initBusinessMode sets businessSdk from the passed config first, then from the config
 * held by Global, then from manifest meta-data, so it must run before the other methods, which
 * only read the flag. From the flag, the other methods pick the log-upload policy, the logo
 * resource name, the server URL list and the upload button's visibility. registerAccount either
 * calls SDKManager directly or first asks the user in a dialog. loadClass is a separate static
 * helper that tries two class names in turn.
 */
package com.ralsatec.global.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ralsatec.global.Config;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.utils.ArgChecker;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ResUtils;

public class BusinessHelper {
    /**
     * 商业化版标志
     */
    public boolean businessSdk;

    public BusinessHelper() {
        // Starts as the standard edition until initBusinessMode runs; the field is public, so
        // other code can also change it directly.
        businessSdk = false;
    }

    /**
     * Holds the shared instance, created when this holder class is first initialized; this
     * getInstance and the outer one return the same object.
     */
    public static class SingletonHolder{
        public static final BusinessHelper INSTANCE = new BusinessHelper();

        public static BusinessHelper getInstance(){
            return INSTANCE;
        }
    }

    public static BusinessHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the class for className1 if it loads, otherwise the class for className2; only when
     * both lookups fail is the second ClassNotFoundException rethrown after a debug log, so the
     * first failure is dropped.
     */
    public static Class<?> loadClass(String className1, String className2) throws ClassNotFoundException {
        Class<?> clazz;

        try {
            clazz = Class.forName(className1);
        } catch (ClassNotFoundException e) {
            try {
                clazz = Class.forName(className2);
            } catch (ClassNotFoundException e1) {
                // 这里也没找到对应的类，那只能再抛出异常了...

                Log.d("BusinessUtils", "nt fd cls");

                throw e1;
            }
        }

        return clazz;
    }

    /**
     * 初始化商业化模式
     * @param context 上下文对象
     */
    public void initBusinessMode(Context context, Config config) {
        // 1、主要检查config
        if (config != null && config.isDemoApp() && config.isDemoBusiness()) {
            // The first matching source wins: a config that is both a demo app and demo business
            // sets the flag and skips the Global and manifest checks.
            businessSdk = true; // 返回商业化版本;

            return;
        }

        // 2、尝试从全局配置读取
        Global global = Global.getInstance();
        // Reached only when the passed config is null or is not a demo business config; Global's
        // config is tested by the same two conditions.
        if (global.getConfig() != null) {
            if (global.getConfig().isDemoApp() && global.getConfig().isDemoBusiness()) {
                businessSdk = true;

                return;
            }
        }

        // 3、尝试从SDK配置读取
        if (ConfigUtil.get_metaData_int(context, "com.ralsatec.business") != 1) {
            // 非商业化版本
            Log.i("BusinessUtils", "this sdk is not business sdk");
            // Only a meta-data value of exactly 1 under com.ralsatec.business selects the business
            // edition; any other value clears the flag, so calling this method again can reset it.
            businessSdk = false;
        } else {
            Log.i("BusinessUtils", "this sdk is business sdk");
            businessSdk = true; // 返回商业化版本;
        }
    }

    /**
     * 是否是商业化版本
     * @return true or false
     */
    public boolean isBusinessSdk() {
        return businessSdk;
    }

    /**
     * 是否需要上传日志
     * @return 是否上传日志
     */
    public boolean shouldUploadLogcat() {
        // Business builds never upload logcat; standard builds always do.
        if (businessSdk) {
            Log.i("BusinessUtils", "business sdk is not need upload logcat to server.");

            return false;
        }

        Log.i("BusinessUtils", "not business sdk is need upload logcat to server.");

        return true;
    }

    /**
     * 获取logo资源名称
     * @return 资源名称
     */
    public String getLogoName() {
        // Returns a resource name, not a resource id; the business edition gets the ultra logo
        // variant.
        if (businessSdk) {
            Log.i("BusinessUtils", "business logo name:hu_sdk_ultra_img_logo");

            return "hg_sdk_ultra_img_logo";
        }

        Log.i("BusinessUtils", "not business logo name:hg_sdk_img_logo");

        return "hg_sdk_img_logo";
    }

    /**
     * 配置服务器URL
     */
    public void configureServerUrls() {
        // Replaces the whole URL list with a single entry for the current edition; setServerUrls
        // also makes that entry the active serverAddress, overwriting any address set earlier.
        if (businessSdk) {
            // 配置服务器路由地址
            ServerAddresses.setServerUrls(new String[] {
                    "https://global.business.example/sdk/"
            });

            return;
        }

        // 配置服务器路由地址
        ServerAddresses.setServerUrls(new String[] {
                "https://cdn.standard.example/srv/"
        });
    }

    /**
     * 注册接口
     * @param activity 调用该接口的activity，用来回调告诉上层用
     * @param listener 监听器，用来接收回调数据
     */
    public void registerAccount(Activity activity, final OnResultListener listener) {
        // activity is checked first because every branch uses it, either for the SDK call or to
        // build the dialog.
        ArgChecker.checkNotNull(activity, "activity");

        // All three paths end in the same SDKManager.registerAccount call: business builds go
        // there directly, standard builds do so when Global's show-register switch is off, and
        // only when it is on does the user confirm first.
        if (businessSdk) {
            Log.i("BusinessUtils", "business sdk direct register account.");

            // 商业化版本直接注册
            SDKManager.registerAccount(activity, intent -> {
                // listener may be null, in which case the result intent is dropped.
                if (listener != null) {
                    listener.onResult(intent);
                }
            });

            return;
        }

        Log.i("BusinessUtils", "not business sdk need judge switch flag");

        if (!Global.getInstance().isShowRegister()) {
            Log.i("BusinessUtils", "show register switch is close");
            SDKManager.registerAccount(activity, intent -> {
                if (listener != null) {
                    listener.onResult(intent);
                }
            });

            return;
        }

        Log.i("BusinessUtils", "show register switch is open");

        // The dialog is built and shown on the main thread; only the positive button starts
        // registration, and the negative button just closes the dialog, so the listener is never
        // called after No.
        CommonUtils.runOnMainThread(activity, () -> new AlertDialog.Builder(activity)
                .setTitle(activity.getString(ResUtils.id(activity, R.string.hg_str_register_account)))
                .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_register_account_prompt)))
                .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_yes)), (dialog, which) -> {
                    SDKManager.registerAccount(activity, intent -> {
                        if (listener != null) {
                            listener.onResult(intent);
                        }
                    });
                }).setNegativeButton(activity.getString(ResUtils.id(activity, R.string.hg_str_no)), null)
                .show());
    }

    /**
     * 刷新上传日志按钮
     * @param viewUploadLogcat 控件
     */
    public void updateLogcatButton(View viewUploadLogcat) {
        // Visible by default; only the business edition hides the view with GONE, so it takes no
        // layout space. viewUploadLogcat must not be null.
        int visibility = View.VISIBLE;

        if (businessSdk) {
            Log.i("BusinessUtils", "business sdk not show upload logcat btn");

            // 商业版本不显示此按钮
            visibility = View.GONE;
        } else {
            Log.i("BusinessUtils", "not business sdk is show business sdk");
        }

        viewUploadLogcat.setVisibility(visibility);
    }
}
