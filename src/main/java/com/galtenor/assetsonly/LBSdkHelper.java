package com.galtenor.assetsonly;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;

import com.galtenor.assetsonly.api.SdkApplication2;
import com.galtenor.assetsonly.base.BaseUtil;
import com.galtenor.assetsonly.base.EventReporter;
import com.galtenor.assetsonly.base.MustLoader;
import com.galtenor.assetsonly.life.LifeCycleHelper;
import com.galtenor.assetsonly.life.LifeCycleTracker;
import com.galtenor.assetsonly.reflect.ProviderFinder;
import com.galtenor.assetsonly.settings.SettingsStore;
import com.galtenor.assetsonly.util.Logger2;
import com.galtenor.assetsonly.util.ProcessNames;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class LBSdkHelper {
    private static final String TAG = LBSdkHelper.class.getSimpleName();
    public final static int METHOD_DISABLE = 1;
    public final static int METHOD_GETHOSTPACKAGEINFO = 2;
    private final Context appContext;
    private boolean attached = false;
    private boolean result = false;
    private static com.galtenor.assetsonly.impl.ApplicationImpl applicationImpl;
    private MustLoader mustLoader;
    private Object mustInstance;
    private String processName;
    private static LBSdkHelper instance;

    /**
     * Looks up the ActivityThread's bound application data by reflection and only changes
     * providers whose class name starts with the game plugin proxy prefix. Each lookup may return
     * null, and then nothing is changed.
     */
    protected static void rewriteProxyProviders() {
        // Rewrites applicationInfo.packageName of the game plugin proxy providers bound to this process.
        Object activityThread = ProviderFinder.currentActivityThread();
        if (activityThread != null) {
            Object boundApplication = ProviderFinder.mBoundApplication.get(activityThread);
            if (boundApplication != null) {
                Object bindInfo = ProviderFinder.AppBindData.providers.get(boundApplication);
                // The providers field is read untyped, so the instanceof check guards the
                // unchecked cast.
                if (bindInfo instanceof List) {
                    for (ProviderInfo pi : (List<ProviderInfo>) bindInfo) {
                        if (pi.name.startsWith("com.galtenor.kxqp.platform.proxy.gameplugin")) {
                            rewritePackageName(pi);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the package name on the provider's ApplicationInfo with a fixed placeholder value.
     */
    private static void rewritePackageName(ProviderInfo pi) {
        // On API 30 and above, the ApplicationInfo is copied before the edit, so only this
        // provider's instance gets the new package name.
        if (Build.VERSION.SDK_INT >= 30) {
            pi.applicationInfo = new ApplicationInfo(pi.applicationInfo);
        }
        pi.applicationInfo.packageName = "com.lbsdk.removed.x.y.z";
    }

    private LBSdkHelper(Context context) {
        appContext = context;
        applicationImpl = new com.galtenor.assetsonly.impl.ApplicationImpl();
    }

    private boolean isLebianProcess() {
        return processName.contains(":lebian") || processName.endsWith(":lbmain");
    }

    public static SdkApplication2 getApplication() {
        return applicationImpl;
    }

    public static PackageInfo getHostPackageInfo(Context context) {
        if (!ProcessNames.isRunningOnVm()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return packageInfo;
        } else {
            // Inside the VM the lookup is delegated to the must side. Outside it, PackageManager
            // is used directly, and a missing package yields null.
            return (PackageInfo) getInstance(context).callMust(METHOD_GETHOSTPACKAGEINFO, new Object[]{context, PackageManager.GET_PROVIDERS});
        }
    }

    /**
     * Only the context of the first call is kept. Later contexts are ignored.
     */
    public static LBSdkHelper getInstance(Context context) {
        synchronized (LBSdkHelper.class) {
            if (instance == null) {
                instance = new LBSdkHelper(context);
            }
        }
        return instance;
    }

    /**
     * Loads the must class loader on first use if it is still absent, then forwards the call by
     * reflection to the must-side callMust. Any exception is printed and null is returned, so
     * callers must accept null.
     */
    protected Object callMust(int method, Object[] args) {
        if (processName == null) {
            processName = ProcessNames.getProcessName(android.os.Process.myPid());
        }
        Object result = null;
        try {
            if (MustLoader.MUST_CL == null) {
                MustLoader mustLoader = MustLoader.getInstance(appContext);
                // BaseUtil.shouldStartBase is only consulted with a known process name. Without a
                // name, load runs without init.
                if (processName != null && BaseUtil.shouldStartBase(appContext, processName)) {
                    mustLoader.init();
                }
                mustLoader.load(processName);
            }
            // initialize is false, so static initialisers of the must class run at first use, not
            // here.
            Class<?> clazz = Class.forName("com.galtenor.assetsonly.must.LBSdkHelper", false, MustLoader.MUST_CL);
            // The must instance is created once and reused. It is shared with attachBaseContext,
            // which may already have set it.
            if (mustInstance == null) {
                Method getInstanceM = clazz.getDeclaredMethod("getInstance", Context.class);
                getInstanceM.setAccessible(true);
                mustInstance = getInstanceM.invoke(null, appContext);
            }
            Method isDisableM = clazz.getDeclaredMethod("callMust", int.class, Object[].class);
            isDisableM.setAccessible(true);
            result = isDisableM.invoke(mustInstance, method, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void applicationOnCreate(Application application) {
        // Skips the base process and the case where attachBaseContext never resolved a process
        // name.
        if (processName == null || processName.endsWith(":lebian.base")) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.galtenor.assetsonly.must.LBSdkHelper", false, MustLoader.MUST_CL);
            Method getInstanceM = clazz.getDeclaredMethod("onCreate", Application.class);
            getInstanceM.setAccessible(true);
            getInstanceM.invoke(mustInstance, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so the one-time loading and the attached flag are not raced by concurrent
     * calls.
     */
    public synchronized boolean attachBaseContext(Application application, Context base) {
        applicationImpl.attach(base);
        applicationImpl.init();

        if (processName == null) {
            processName = ProcessNames.getProcessName(android.os.Process.myPid());
        }

        SettingsStore settingsStore = (SettingsStore) getApplication().getService("GlobalSettings");
        // With Lebian disabled, the return value is false in Lebian processes and true everywhere
        // else. The loader is never touched on this path.
        if (! settingsStore.isLebianEnabled()) {
            EventReporter.getInstance(base).report(-1, "USE_LEBIAN关闭了", null);
            return !isLebianProcess();
        }

        // attached is set only just before the full must attach below. The privacy-unchecked paths
        // return true early without setting it, so a later call runs this method again.
        if (attached) {//执行一次就够了
            return result;
        }
        boolean mainProcess = processName != null && processName.equals(appContext.getApplicationInfo().processName);
        boolean appDebug = BaseUtil.shouldStartBase(appContext, processName);

        // The base process stops after settings are checked. It returns the cached result, which
        // is false unless an earlier call set it.
        if (processName != null && processName.endsWith(":lebian.base")) {
            return result;
        }
        LifeCycleTracker.getInstance(appContext).onProcessStart(processName, android.os.Process.myPid());
        boolean justLoaded = false;
        // The must loader is initialised, loaded and bound only once per helper instance.
        if (mustLoader == null) {
            mustLoader = MustLoader.getInstance(appContext);
            if (appDebug) {
                mustLoader.init();
                mustLoader.startBase();
            }
            mustLoader.load(processName);
            justLoaded = true;

            try {
                Class<?> clazz = Class.forName("com.galtenor.assetsonly.must.LBSdkHelper", false, MustLoader.MUST_CL);
                Method getInstanceM = clazz.getDeclaredMethod("getInstance", Context.class);
                getInstanceM.setAccessible(true);
                mustInstance = getInstanceM.invoke(null, base);

                Method initM = clazz.getDeclaredMethod("init", String.class);
                initM.setAccessible(true);
                initM.invoke(mustInstance, processName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Lifecycle callbacks are registered before the privacy check, so they apply on both
        // paths.
        LifeCycleHelper.getInstance(appContext).checkDisableLifeCycle();
        LifeCycleHelper.getInstance(appContext).registerLifeCycle(application);

        boolean privacyIsChecked = BaseUtil.isPrivacyChecked(appContext);
        Logger2.log(TAG, "privacyIsChecked:%s", privacyIsChecked);
        if (!privacyIsChecked) {
            long lastVersion;
            long baseApkModifyTime;
            if (mainProcess || appDebug) {
                BaseUtil.Preferences lastVersionPreferences = new BaseUtil.Preferences(appContext, "lebian_base");
                lastVersion = (Long) lastVersionPreferences.get("lastVersionSdk", 0L);
                File file = new File(appContext.getPackageCodePath());
                baseApkModifyTime = file.lastModified();
            } else {
                lastVersion = 0L;
                baseApkModifyTime = 0L;
            }
            //检查base.apk文件是否已经被重新安装过了
            if (lastVersion != 0L && lastVersion != baseApkModifyTime) {
                BaseUtil.onApkChanged(appContext);
            } else {
                // justLoaded is true only on the call that created mustLoader. Repeated calls
                // while privacy is unchecked skip the proxy rewrite and the privacy attach, but
                // still return true.
                if (justLoaded) {
                    if (mainProcess) {
                        //重写代理组件的包名
                        rewriteProxyProviders();
                    }
                    // Lebian processes report false here before the must-side privacy attach runs.
                    if (isLebianProcess()) {
                        return false;
                    }
                    try {
                        Class<?> clazz = Class.forName("com.galtenor.assetsonly.must.LBSdkHelper", false, MustLoader.MUST_CL);
                        Method attachBaseContextM = clazz.getDeclaredMethod("attachBaseContextPrivacy", Application.class, Context.class);
                        attachBaseContextM.setAccessible(true);
                        attachBaseContextM.invoke(mustInstance, application, base);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        attached = true;

        Logger2.log(TAG, "runningOnVm %s, procName %s", ProcessNames.isRunningOnVm(),  processName);
        try {
            Class<?> clazz = Class.forName("com.galtenor.assetsonly.must.LBSdkHelper", false, MustLoader.MUST_CL);
            Method attachBaseContextM = clazz.getDeclaredMethod("attachBaseContext", Application.class, Context.class);
            attachBaseContextM.setAccessible(true);
            result = (boolean) attachBaseContextM.invoke(mustInstance, application, base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "attachBaseContext() end, exec %s", result);
        return result;
    }

    /**
     * Both branches do the same thing: forward to the must side and return the result cached by
     * attachBaseContext.
     */
    public boolean onCreate(Application application) {
        if (processName != null && processName.endsWith(":lebian.base")) {
            applicationOnCreate(application);
            return result;
        }
        applicationOnCreate(application);
        return result;
    }
}
