/*
 * Initializes the SDK configuration, a ControlInfo, from the first source that works: a verified
 * local cache file, then a Base64 config bundled in assets, then a network request. When a stored
 * config is applied, a network request still starts in the background so the cache gets refreshed.
 * All network requests go through requestInit. It queues callbacks in a shared list and lets only
 * one request run at a time. The single shared responseCallback sends the result to handleSuccess
 * or handleFailure. These apply and save the config, notify every queued callback, then reset the
 * running flag and clear the list.
 */
package com.ralsatec.global.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.constants.ExtraKeys;
import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.global.GlobalConfig;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.httplibrary.InitRequester;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.httplibrary.StreamUtils;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.FileUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.ProtocolChecker;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk初始化类
 */
public class SdkInitManager {

    /**
     * Context of the most recent requestInit call. handleSuccess and handleFailure read it because
     * the shared responseCallback carries no context, so it must be set before a request is sent.
     */
    public static Context appContext;

    public static final String TAG = "hgsdk." + SdkInitManager.class.getName();

    /**
     * Callbacks that wait for the in-flight request. requestInit fills the list and it is cleared
     * after the result is delivered. The copy-on-write list lets callers add entries while a
     * result is being dispatched, because the loop iterates over a snapshot.
     */
    public static final List<InitCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * True from the moment a request is sent until handleSuccess or handleFailure finishes. This
     * flag keeps concurrent requestInit calls from sending a second request.
     */
    public static final AtomicBoolean initRunning = new AtomicBoolean(false);

    /**
     * One callback object is shared by every request and only forwards to notifySuccess or
     * notifyFailure. Per-caller behaviour lives in the InitCallback entries of callbacks.
     */
    public static final ResponseCallback<ControlInfo> responseCallback = new ResponseCallback<ControlInfo>() {
        @Override
        public ControlInfo getResponseResultObject() {
            // Returns a new empty ControlInfo on each call rather than a shared one.
            return new ControlInfo();
        }

        @Override
        public void onSuccess(ControlInfo helpInfo, boolean isCache) {
            notifySuccess(helpInfo, isCache);
        }

        @Override
        public void onFailure(int code, String msg) {
            notifyFailure(code, msg);
        }
    };
    public static void notifySuccess(ControlInfo helpInfo, boolean isCache) {
        handleSuccess(helpInfo, isCache);
    }

    public static void notifyFailure(int code, String msg) {
        handleFailure(code, msg);
    }


    /**
     * Runs after a network-only init succeeds; the exit-dialog check is its only follow-up step.
     */
    public static void onInitComplete(Context context) {
        showExitDialog(context);
    }

    /**
     * 进行网络初始化
     */
    public static void init(Context context) {
        // Silent login starts fetching a token alongside init. The null check guards against
        // GlobalConfig not being set yet.
        if (GlobalConfig.getConfig() != null && GlobalConfig.getConfig().isSilentLogin()) {
            //预先后台获取token
            LoginManager2.preGetToken(context);
        }
        //1.先取本地联网成功的配置文件，没有时用内置配置，都没有用联网接口更新
        if (initFromLocalCache(context)) {
            return;
        }
        if (initFromDefaultConfig(context)) {
            return;
        }
        initByHttp(context);
    }


    /**
     * Sends an init request without a callback. Its only effect comes through handleSuccess, which
     * applies the new config and rewrites the cache file for the next launch.
     */
    public static void requestInitFromCache(Context context) {
        Log.i(TAG, "do init request only for cache result");
        if (TextUtils.isEmpty(ServerAddresses.getServerAddress())) {//黑白名单域名为空，直接返回
            return;
        }
        requestInit(context, null);
    }

    /**
     * 使用http请求数据data
     */
    public static void initByHttp(Context context) {
        Log.i(TAG, "use http request init start");
        // The success callback runs the exit-dialog check, and the failure callback takes no
        // action.
        requestInit(context, new InitCallback() {
            @Override
            public void onSuccess(ControlInfo helpInfo, boolean isCache) {
                onInitComplete(context);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Applies a config received from the network. Unlike the stored-config paths, it also marks
     * Init_Req_Succ, and within this class that step is marked only here.
     */
    public static void applyInitResult(Context context, ControlInfo helpInfo) {
        Log.i(TAG, helpInfo.toString());
        AnalyticsHelper.trackEventWithSuffix(context, "g_init_start", "req_succ");
        CommonUtils.setInitFlags(helpInfo);
        InitStateTracker.markDone(InitStateTracker.InitStep.Init_Req_Succ);
        InitStateTracker.markDone(InitStateTracker.InitStep.Config);
        Log.i(TAG, "use http request init suc");
    }

    /**
     * Every caller is queued, but only the first one while no request is running actually sends
     * it. Later callers wait for that same result. For example, if two callers arrive close
     * together, one request is sent and both callbacks are notified.
     */
    public static void requestInit(Context context, InitCallback initCallback) {
        appContext = context;

        if (initCallback != null) {//每次请求都登记回调，请求结束后统一通知
            callbacks.add(initCallback);
        }
        // getAndSet flips the flag and returns its old value in one atomic step, so two threads
        // cannot both see false and both send.
        if (initRunning.getAndSet(true)) {
            Log.d(TAG, "running init...reject..this..");
            return;
        }
        // The outcome comes back through responseCallback, and only its handlers reset
        // initRunning. Until then, further calls only queue.
        InitRequester.getInstance().initSdk(context, responseCallback);
    }

    /**
     * Retries init for an Activity. On success it restarts the login flow, and on failure it
     * reports code -2 with the message to the caller's listener.
     */
    public static void initWithResult(Activity activity, OnResultListener onResultListener) {
        requestInit(activity, new InitCallback() {
            @Override
            public void onSuccess(ControlInfo helpInfo, boolean isCache) {
                LoginFlow.restartLogin(activity);
            }

            @Override
            public void onFailure(int code, String msg) {
                Global.getInstance().notifyResult(onResultListener, -2, msg);
            }
        });
    }

    /**
     * Logs the failure to analytics with the app signature hash, the error code and the message,
     * then fails every queued callback.
     */
    public static void handleFailure(int code, String msg) {
        Log.i(TAG, "use http request init failed:" + msg);
        AnalyticsHelper.trackEventWithSuffix(appContext,
                "g_init_start",
                "req_err",
                "req_hash",
                CommonUtils.getSignMd5Str(appContext),
                "req_code",
                code,
                "req_err",
                msg

        );
        // The try wraps the whole loop, so an exception from one callback skips the callbacks
        // after it. The finally block still resets the flag and clears the list so the next
        // requestInit can send again.
        try {
            for (InitCallback initCallback : callbacks) {//进行http请求失败回调
                initCallback.onFailure(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {//处理完成之后，修改标志位
            initRunning.compareAndSet(true, false);
            callbacks.clear();//list清空
        }
    }

    /**
     * The config is applied and written to the cache file before any callback runs. So callbacks
     * already see the new flags, and the next launch can start from the cache.
     */
    public static void handleSuccess(ControlInfo helpInfo, boolean isCache) {
        applyInitResult(appContext, helpInfo);
        saveInitCache(appContext, helpInfo);
        try {
            for (InitCallback initCallback : callbacks) {//进行http请求成功回调
                initCallback.onSuccess(helpInfo, isCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {//处理完成之后，修改标志位
            initRunning.compareAndSet(true, false);
            callbacks.clear();//list清空
        }
    }

    /**
     * 展示退出提示弹窗
     */
    public static void showExitDialog(Context context) {
        // The dialog is skipped once login has started, when the protocol is already satisfied, or
        // when the protocol page is already shown. It appears only when none of these hold.
        if (StatusManager.getInstance().contains(PageStep.START_LOGIN)) {
            //已经调用了登录接口，直接返回
            Log.i(TAG, "showProtocolDialog..but..login..called..return");
            return;
        }

        if (ProtocolChecker.isProtocolSatisfied(context)) {
            return;
        }


        if (ProtocolChecker.isProtocolPageShown(context)) {
            return;
        }

        // The context must be an Activity here or the cast throws. The init paths pass their own
        // context through to this point.
        Activity activity = (Activity) context;
        // The dialog receives type exit_dialog and K_THIRD 0 and is shown through the delayed
        // path.
        DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
        params.with("type", "exit_dialog");
        params.with("K_THIRD", 0);
        DialogManager.showDialogWithDelay(activity, ProtocolNewDialog.class, params, false);
    }

    /**
     * 使用内置的默认配置初始化
     */
    public static boolean initFromDefaultConfig(Context context) {
        // Returns true only after the bundled asset was read, Base64-decoded, parsed and applied.
        // A missing asset, empty text, bad Base64, bad JSON or a null parse result all return
        // false, and init then falls back to the network.
        Log.i(TAG, "use default config start");
        try {
            try (InputStream open = context.getAssets().open("global_init_default_config.txt")) {
                String encodeCache = StreamUtils.readString(open);
                Log.i(TAG, "encode cache:" + encodeCache);
                if (TextUtils.isEmpty(encodeCache)) {//默认配置为空，直接返回
                    Log.i(TAG, "default config is empty return false");
                    return false;
                }
                String cache = new String(Base64.decode(encodeCache, Base64.NO_WRAP));
                Log.i(TAG, "real content:" + cache);
                try {
                    ControlInfo helpInfo = ControlInfo.fromJson(new JSONObject(cache));
                    if (helpInfo == null) {
                        Log.i(TAG, "default config helpInfo is null, return false");
                        return false;
                    }
                    Log.i(TAG, helpInfo.toString());
                    AnalyticsHelper.trackEventWithSuffix(context, "g_init_start", "req_succ");
                    CommonUtils.setInitFlags(helpInfo);
                    // Only the Config step is marked here; Init_Req_Succ waits for a real network
                    // success.
                    InitStateTracker.markDone(InitStateTracker.InitStep.Config);
                    // An exception here or in requestInitFromCache reaches the outer catch and
                    // makes the method return false. If that request was already sent, the later
                    // initByHttp call just queues its callback behind it.
                    showExitDialog(context);

                    requestInitFromCache(context);//使用默认配置后，也需要去联网更新

                } catch (JSONException e) {
                    Log.i(TAG, "default config parse failed, return false");
                    return false;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "default config cause exception, return false");
            return false;
        }
        Log.i(TAG, "use default config suc");
        return true;

    }

    /**
     * 从本地缓存中读取上次请求的初始化配置
     */
    public static boolean initFromLocalCache(Context context) {
        Log.i(TAG, "use local init cache start");
        try {
            File cacheFile = new File(context.getFilesDir(), "global_init_result_cache.txt");
            String encodeCache = FileUtils.readFileToString(cacheFile);
            Log.i(TAG, "encode cache:" + encodeCache);
            if (TextUtils.isEmpty(encodeCache)) {//本地缓存没有，直接返回
                Log.i(TAG, "local cache is empty return false");
                return false;
            }
            // Decoding happens before the MD5 check. Invalid Base64 throws, and the catch below
            // turns that into false.
            String cache = new String(Base64.decode(encodeCache, Base64.NO_WRAP));
            // The cache file is used only if its MD5 matches the one saveInitCache stored in
            // SharedPreferences. A missing record or a mismatch returns false, so init moves on to
            // the bundled config.
            String md5InSP = ConfigUtil.readConfigFromSharedPreferences(context, ExtraKeys.initCacheMd5);
            // 没存过md5 或者存的md5的和算的不一样 认为已经被串改了
            if (TextUtils.isEmpty(md5InSP) || !md5InSP.equals(FileUtils.md5Hex(cacheFile))) {
                Log.i(TAG, "local cache may be not right return false");
                return false;
            }
            Log.i(TAG, "real content:" + cache);
            // From here the steps follow initFromDefaultConfig: apply the flags, mark Config,
            // check the exit dialog, then refresh from the network in the background.
            ControlInfo helpInfo = ControlInfo.fromJson(new JSONObject(cache));
            if (helpInfo == null) {
                Log.i(TAG, "local cache helpInfo is null, return false");
                return false;
            }
            Log.i(TAG, helpInfo.toString());
            AnalyticsHelper.trackEventWithSuffix(context, "g_init_start", "req_succ");
            CommonUtils.setInitFlags(helpInfo);
            InitStateTracker.markDone(InitStateTracker.InitStep.Config);
            showExitDialog(context);

            requestInitFromCache(context);//使用本地缓存后，也需要去联网更新

        } catch (Exception e) {
            Log.i(TAG, "local cache json parse failed return false");
            return false;
        }
        Log.i(TAG, "use local init cache suc");
        return true;
    }

    /**
     * Writes the config as Base64 JSON text, then stores the MD5 of the written file.
     * initFromLocalCache later recomputes that MD5 to decide whether to use the file.
     */
    public static void saveInitCache(Context context, ControlInfo helpInfo) {
        String filesPath = context.getFilesDir() + File.separator + "global_init_result_cache.txt";
        String cacheJson = helpInfo.toJson().toString();
        String encodeCache = new String(Base64.encode(cacheJson.getBytes(), Base64.NO_WRAP));
        FileUtils.writeFile(filesPath, encodeCache, false);
        // The MD5 is taken from the file on disk, not from the string, so it covers the same bytes
        // that initFromLocalCache hashes.
        ConfigUtil.writeConfig2SharedPreferences(context, ExtraKeys.initCacheMd5, FileUtils.md5HexOfPath(filesPath));

    }

    /**
     * Per-caller result hook passed to requestInit. Each registered instance is called once for
     * the request it joined, then dropped from the list.
     */
    public interface InitCallback {
        void onSuccess(ControlInfo helpInfo, boolean isCache);

        void onFailure(int errorCode, String msg);
    }


}
