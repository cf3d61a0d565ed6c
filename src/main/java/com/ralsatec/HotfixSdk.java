/*
 * Boots the framework from the host Application and bridges download and plugin-info requests to
 * the internal managers. onCreate runs a fixed sequence. It registers the Application with the
 * helpers, then sets up compatibility, keys, components and crash reporting. Next it runs the
 * channel hook, configures and starts SdkManager, and runs the plugin hook and plugin setup. It
 * then fires the attach and create plugin nodes around SdkManager's own create callback, and
 * finishes with analytics and HTTP pre-init. Each caller's download listener is wrapped in an
 * internal DownloadListener adapter. A map from each caller listener to its adapter lets
 * unregistering find that same adapter object.
 */
package com.ralsatec;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.compat.CompatHelper;
import com.ralsatec.error.CrashReporter;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.http.download.DownloadInfo;
import com.ralsatec.http.download.DownloadListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IDownloadListener;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ApplicationHelper;
import com.ralsatec.utils.AppState;
import com.ralsatec.utils.ComponentManager;
import com.ralsatec.utils.SdkManager;

import java.util.HashMap;
import java.util.Map;

public class HotfixSdk {

    /**
     * Created on demand by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads.
     */
    private static volatile HotfixSdk instance = null;

    public static HotfixSdk getInstance() {
        if (instance == null) {
            synchronized (HotfixSdk.class) {
                if (instance == null) {
                    instance = new HotfixSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by the caller's listener, so unRegisterDownloadListener can hand DownloadManager the
     * exact adapter object it registered.
     */
    private Map<IDownloadListener, DownloadListener> mListenerMap;

    public HotfixSdk() {
        mListenerMap = new HashMap<>();
    }

    public void onCreate(Application application) {
        Log.d("frameLib.app", "attach");
        // The Application is stored first, before any of the helpers below are initialized.
        ApplicationHelper.setApplication(application);
        CompatHelper.getInstance().init(application);
        Log.d("frameLib.app", "attach eus.i");
        AesKeyUtils.init();
        Log.d("frameLib.app", "attach cu.i");

        ComponentManager.getInstance().init(application);

        CrashReporter.getInstance().init(application);

        adapterChannelApi();

        // The package name is set on SdkManager before its init call.
        SdkManager.getInstance().setPackageName(application.getPackageName());
        SdkManager.getInstance().init(application);
        adapterPluginApi();
        PluginUtils.getInstance().initPlugin(application);

        // A plugin failure at the attach node is printed and swallowed, so the rest of startup
        // still runs.
        try {
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_ATTACH, application);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }

        // The created flag is set after the attach node and before SdkManager.onApplicationCreate
        // and the create node run.
        AppState.isCreated = true;

        SdkManager.getInstance().onApplicationCreate(application);

        try {
            Log.d("frameLib.app", "plugin create");
            PluginUtils.getInstance().invokePlugin(PluginNode.ON_APPLICATION_CREATE, application);
            Log.d("frameLib.app", "plugin finish");
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        AnalyticsTracker.initialize(application.getApplicationContext());
        HttpApi.getInstance().preInit(application.getApplicationContext());

    }

    public void registerDownloadListener(IDownloadListener l) {
        if (l != null) {
            // This adapter turns each DownloadInfo callback into the caller's plain-value
            // callback: the URL, downloaded and total lengths, the finished file's absolute path,
            // or the error code.
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onStart(DownloadInfo info) {
                    l.onStart(info.getUrl());
                }

                @Override
                public void onDownloading(DownloadInfo info) {
                    l.onDownloading(info.getUrl(), info.getDownloadedLength(), info.getLength());
                }

                @Override
                public void onDownloadSuccess(DownloadInfo info) {
                    l.onDownloadSuccess(info.getUrl(), info.getFile().getAbsolutePath());
                }

                @Override
                public void onDownloadFailed(DownloadInfo info) {
                    l.onDownloadFailed(info.getUrl(), info.getErrCode());
                }

                @Override
                public void onDownloadCancel(DownloadInfo info) {
                    l.onDownloadCancel(info.getUrl());
                }
            };
            // Registering the same listener again replaces its map entry with the new adapter.
            mListenerMap.put(l, downloadListener);
            DownloadManager.getInstance().registerDownloadListener(downloadListener);
        }
    }

    public void unRegisterDownloadListener(IDownloadListener l) {
        // Null or unknown listeners are ignored, so a second call for the same listener has no
        // further effect.
        if (l != null && mListenerMap.containsKey(l)) {
            DownloadListener downloadListener = mListenerMap.remove(l);
            DownloadManager.getInstance().unRegisterDownloadListener(downloadListener);
        }
    }

    public void startTask(Context context, String url, String filePath) {
        DownloadManager.getInstance().startTask(context, url, filePath);
    }

    public void getPluginInfo(Context context, HashMap<String, Object> map, ICommonListener l) {
        HttpApi.getInstance().getPluginInfo(context, map, l);
    }

    /**
     * 在此方法中调用插件API
     */

    public void adapterPluginApi() {

    }

    /**
     * 在此方法中调用渠道API
     */
    public void adapterChannelApi() {

    }
}
