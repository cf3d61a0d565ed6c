package com.ralsatec.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ralsatec.listener.IQueryPackageSizeListener;
import com.ralsatec.listener.IResultListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息收集器。
 * <p>
 * 负责采集和缓存设备的标识信息（设备 ID、Android ID、序列号、SIM 卡信息、OAID 等）、
 * 硬件信息（型号、OS 版本、屏幕尺寸、CPU、内存）以及本地化信息（语言）。
 * 标识信息的采集受 {@link #isIdEnabled()} 开关以及各项自身的可用性检查控制。
 * <p>
 * 使用双重检查锁定单例模式。
 *
 * @see SdkManager
 * @see ComponentManager
 * @see TimeoutWaiter
 * @see InitCacheManager
 * @see PrefStore
 */
public class DeviceIdentifier {
    /** 调试日志标签 */
    private static final String TAG = "frameLib.diu";
    /** ANDROID_ID 持久化存储的键名 */
    private static final String ANDROID_ID_KEY = "androidIdKey";
    /** ANDROID_ID 生成的同步锁 */
    private static final Object androidIdLock = new Object();
    /** 单例实例 */
    private static volatile DeviceIdentifier instance;
    /** 最近一次传入 getInstance 的 Context */
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    /** 设备 ID 缓存文件路径（外部存储根目录下） */
    private static String cachePath = "";
    /** 设备 ID 缓存的第二个参数 */
    private static String secondaryPath = "";
    /** 设备 ID 缓存的第三个参数 */
    private static String tertiaryKey = "";
    /** 设备 ID 在 PrefStore 中的键名 */
    private static String storageKey = "";
    /** 是否已调用 initDid 进行设备 ID 初始化 */
    private boolean initStarted;
    /** 读取系统文件时的缓冲区大小（未使用） */
    private final int bufferSize = 8192;
    /** 设备 ID 字符串 */
    private String did = "";
    /** 未使用的字符串字段 */
    private String lastValue = "";
    /** 设备型号，初始化后从 Build.MODEL 读取 */
    private String deviceModel = "";
    /** 操作系统名称，固定为 "Android" */
    private String osName = "";
    /** Android SDK 整数版本，初始化后从 Build.VERSION.SDK_INT 读取 */
    private String sdkVersion = "";
    /** Android 系统版本字符串，初始化后从 Build.VERSION.RELEASE 读取 */
    private String osVersion = "";
    /** 未使用的字符串字段 */
    private String extraValue = "";
    /** /proc/cpuinfo 第一行中从第三个字段起拼接的字符串 */
    private String cpuInfo = "";
    /** 设备总内存大小（KB） */
    private long totalMemory = 0L;
    /** 屏幕像素宽度 */
    private int screenWidth = 0;
    /** 屏幕像素高度 */
    private int screenHeight = 0;
    /** 未使用的整型字段 */
    private int unusedCounter = 0;
    /** 未使用的监听器引用 */
    private IQueryPackageSizeListener oaidListener = null;
    /** 运行时内存缓存，键为标识类型（oaid、adid、cdid、subid 等），值为对应的标识值 */
    private final HashMap<String, String> cache = new HashMap();

    /**
     * 私有构造函数。
     * <p>
     * 读取已缓存的设备 ID，以及设备型号、系统版本、CPU、内存和屏幕尺寸信息。
     */
    private DeviceIdentifier() {
        //从缓存中读取
        try {
            // The constructor reads the cached ID first, so any ID already stored in the file
            // cache or preferences is available through getDid() before initDid() runs. Every step
            // in this block shares one catch, so a failure in an early step skips the later ones
            // and leaves those fields at their defaults.
            this.did = this.loadCachedDid();
            this.deviceModel = Build.MODEL;
            this.osName = "Android";
            this.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            this.osVersion = String.valueOf(Build.VERSION.RELEASE);
            this.cpuInfo = this.readCpuInfo();
            this.totalMemory = this.readTotalMemory();
            // This reads appContext, so it depends on getInstance() assigning the static context
            // before the constructor runs.
            this.readScreenSize();
        } catch (Exception var2) {
        }

    }

    /**
     * 检查设备标识信息的采集是否被启用。
     * <p>
     * 满足以下任一条件时返回 true：
     * 1. SdkManager 对其当前 Context 的开关开启
     * 2. 已通过 {@link #initDid()} 进行设备 ID 初始化
     *
     * @return true 允许采集，false 禁止
     */
    private boolean isIdEnabled() {
        // Once initDid() has set initStarted, collection stays enabled for the rest of this
        // instance's life, whatever SdkManager reports.
        return SdkManager.getInstance().isEnabled(SdkManager.getInstance().getContext()) || this.initStarted;
    }



    /**
     * 检查设备 ID 是否有效。
     * <p>
     * 以下情况视为无效：
     * null 或空字符串
     * "00000000-0000-0000-0000-000000000000"（空 UUID）
     * "00000000000000000000000000000000"（32 个零）
     * "error"（异常标记）
     *
     * @param id 待校验的设备 ID
     * @return true 设备 ID 有效，false 设备 ID 无效
     */
    private boolean isValidId(String id) {
        // The all-zero UUID, the 32-zero form and the literal "error" are treated like empty. A
        // provider that returns one of them is never cached as an OAID and falls through to the
        // hashed fallback.
        return !TextUtils.isEmpty(id)
                && !id.equals("00000000-0000-0000-0000-000000000000")
                && !id.equals("00000000000000000000000000000000")
                && !id.equals("error");
    }

    /**
     * 动态代理调用处理：将代理接口的 onRet 回调转发给使用者的 IResultListener。
     *
     * @param iResultListener 使用者的结果监听器
     * @param o               动态代理对象
     * @param method          被代理的方法
     * @param objects         方法参数数组，第一个元素为 String 类型的结果值
     * @return 始终为 null
     */
    public static Object onProxyRetCall(IResultListener iResultListener, Object o, Method method, Object[] objects) throws Throwable {
        // This always returns null, and any failure in the listener or in the cast of the first
        // argument is swallowed. Callers must not rely on exceptions coming back through the
        // proxy.
        Object obj = null;
        try {
            String methodName = method.getName();
            if ("onRet".equals(methodName)) {
                // Only onRet is forwarded. Other proxied methods, including Object methods such as
                // toString, also return null.
                iResultListener.onRet((String) objects[0]);
            }
        } catch (Throwable th) {
        }
        return obj;
    }

    /**
     * 动态代理调用处理（另一版本，逻辑与 {@link #onProxyRetCall} 相同）。
     *
     * @param iResultListener 使用者的结果监听器
     * @param o               动态代理对象
     * @param method          被代理的方法
     * @param objects         方法参数数组，第一个元素为 String 类型的结果值
     * @return 始终为 null
     */
    public static Object onProxyRetCallAlt(IResultListener iResultListener, Object o, Method method, Object[] objects) throws Throwable {
        // This has the same contract as onProxyRetCall: only onRet is forwarded, errors are
        // swallowed and the result is null.
        Object obj = null;
        try {
            String methodName = method.getName();
            if ("onRet".equals(methodName)) {
                iResultListener.onRet((String) objects[0]);
            }
        } catch (Throwable th) {
        }
        return obj;
    }




    /**
     * 缓存有效的 OAID 结果，并在等待器允许时通知监听器。
     *
     * @param oaidKey      OAID 缓存键名（"oaid"）
     * @param timeoutWaiter 超时等待器
     * @param iResultListener 结果监听器
     * @param value        获取到的 OAID 值
     */
    private void cacheAndNotifyOaid(String oaidKey, TimeoutWaiter timeoutWaiter, IResultListener iResultListener, String value) {
        // An invalid value is not cached but is still passed to the listener below, so a listener
        // can receive an empty or all-zero string.
        if (this.isValidId(value)) {
            this.cache.put(oaidKey, value);
        }
        // The listener is only notified when isTimedOut() is true on the waiter, so the meaning of
        // that flag decides whether a late result is delivered at all.
        if (timeoutWaiter.isTimedOut() && iResultListener != null) {
            Log.d("frameLib", "get oaid success");
            iResultListener.onRet(value);
        }
    }

    /**
     * 保存设备 ID 到 InitCacheManager 和 PrefStore，并更新 this.did。
     *
     * @param didValue 设备 ID 值
     */
    private void saveDid(String didValue) {
        // The field is assigned first so that both stores persist the same value. The file cache
        // is written before PrefStore, so loadCachedDid() finds it first.
        this.did = didValue;
        InitCacheManager.getInstance().save(cachePath, secondaryPath, tertiaryKey, this.did);
        PrefStore.put(appContext, storageKey, this.did);
    }

    /**
     * 保存渠道返回的设备 ID，或回退到本地生成。
     * <p>
     * 结果不为空时保存到缓存并更新 this.did；
     * 结果为空时回退到 generateDid() 本地生成。
     *
     * @param iResultListener 本地生成结果的监听器
     * @param did             渠道返回的设备 ID 值
     */
    private void saveDidOrFallback(IResultListener iResultListener, String did) {
        // Only an empty value triggers local generation. A channel value is stored as-is, without
        // the isValidId() check.
        if (!TextUtils.isEmpty(did)) {
            Log.e(TAG, "did use channel");
            this.did = did;
            InitCacheManager.getInstance().save(cachePath, secondaryPath, tertiaryKey, this.did);
            PrefStore.put(appContext, storageKey, this.did);
        } else {
            // The fallback result goes to iResultListener, which in initDid() is the saveDid
            // listener, so a generated ID is persisted the same way as a channel ID.
            generateDid( appContext, iResultListener);
        }
    }

    /**
     * 直接设置设备 ID（不经过缓存保存）。
     *
     * @param did 设备 ID 值
     */
    private void setDidDirect(String did){
        // This updates memory only. Nothing is written to either store, so the next process start
        // has no cached ID.
        this.did = did;
    }




    /**
     * 读取设备总内存大小。
     * <p>
     * 从 /proc/meminfo 第一行解析 MemTotal 值（KB）。
     *
     * @return 设备总内存大小（KB），读取失败返回 0
     */
    private long readTotalMemory() {
        try {
            // The first line of /proc/meminfo is expected to look like "MemTotal: 3891524 kB".
            // Splitting on whitespace gives ["MemTotal:", "3891524", "kB"], and index 1 is the
            // value in KB.
            BufferedReader meminfoReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String spaceSplitRegex = "\\s+";
            // Parsing goes through Integer, so a value above Integer.MAX_VALUE KB throws and the
            // method returns 0 instead of a size.
            long memTotal = (long) Integer.valueOf(meminfoReader.readLine().split(spaceSplitRegex)[1]).intValue();
            meminfoReader.close();
            return memTotal;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 读取屏幕尺寸。
     * <p>
     * 通过 WindowManager 获取默认 Display 的像素宽高。
     */
    private void readScreenSize() {
        try {
            // The instance is built from the static appContext, so the size reflects the default
            // display of whichever context was passed to the first getInstance() call.
            WindowManager wm = (WindowManager) this.appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            this.screenWidth = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
        } catch (Exception var5) {
        }

    }


    /**
     * This static bridge lets anonymous listeners inside generateDid reach the private isValidId.
     */
    public static boolean checkValidId(DeviceIdentifier deviceIdentifier, String id) {
        return deviceIdentifier.isValidId(id);
    }

    /**
     * 获取当前配置的 Locale。
     *
     * @param context Android Context，用于获取 Configuration
     * @return 当前配置的首选 Locale
     */
    private Locale getLocale(Context context) {
        Locale locale = null;
        int osVersion = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        // Configuration.getLocales() exists only from API 24. Older releases expose the single
        // deprecated locale field instead.
        if (osVersion >= 24) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }

        return locale;
    }

    /**
     * 尝试通过渠道 SDK 获取设备 ID。
     * <p>
     * 海外渠道 (TYPE_GLOBAL)：反射调用 SDKManager.getDeviceID
     * 官方渠道 (TYPE_OFFICIAL)：反射调用 RalsaTecManager.getDeviceNum
     *
     * @param context Android Context
     * @param iResultListener 设备 ID 获取结果的监听器
     * @return 是否已交由渠道 SDK 获取
     */
    private boolean tryProxyDeviceId(Context context, IResultListener iResultListener) {
        // With a null context or listener, false is returned and initDid() generates the ID
        // locally.
        if (context != null && iResultListener != null) {
            // Only the global and official channel types hand the request to a channel SDK. Any
            // other type returns false.
            if (ComponentManager.getInstance().getType() == SdkConstants.TYPE_GLOBAL) {
                getDeviceIdViaSdk(context, iResultListener);
                return true;
            } else if (ComponentManager.getInstance().getType() == SdkConstants.TYPE_OFFICIAL) {
                getDeviceNumViaOfficial(context, iResultListener);
                return true;
            } else {
                return  false;
            }
        }
        return false;
    }

    /**
     * TYPE_GLOBAL 海外渠道：通过 Proxy 动态代理桥接回调获取设备 ID。
     * 失败时回调空字符串。
     *
     * @param context Android Context
     * @param iResultListener 设备 ID 获取结果的监听器
     */
    private void getDeviceIdViaSdk(Context context, IResultListener iResultListener) {
        try {
            // The channel SDK is loaded by name, so this works only when that module is packaged.
            // A missing class lands in the catch and reports an empty ID.
            Class<?> sdkMgrClass = Class.forName("com.ralsatec.global.SDKManager");
            Class<?> listenerClass = Class.forName("com.ralsatec.global.listener.IResultListener");
            Method getDeviceIDMethod = sdkMgrClass.getDeclaredMethod("getDeviceID", Context.class, listenerClass);
            // The channel SDK declares its own IResultListener type, so a dynamic proxy adapts it
            // to the local listener.
            getDeviceIDMethod.invoke(null, context,
                    Proxy.newProxyInstance(context.getClassLoader(),
                            new Class[]{listenerClass},
                            new ListenerInvocationHandler(iResultListener)));
        } catch (Exception e) {
            // An empty string tells saveDidOrFallback to generate the ID locally.
            iResultListener.onRet("");
        }
    }

    /**
     * 获取单例实例。
     * <p>
     * 每次调用都会更新 appContext；首次创建实例前，
     * 用 AesKeyUtils 解密出设备 ID 缓存所用的路径和键名。
     *
     * @param context Android Context
     * @return 设备标识采集器
     */
    public static DeviceIdentifier getInstance(Context context) {
        // The static context is replaced on every call, even after the instance exists. Later
        // calls that rely on appContext then use the newest caller's context.
        appContext = context;
        if (instance == null) {
            synchronized (DeviceIdentifier.class) {
                if (instance == null) {
                    try {
                        // The cache location sits under the external storage root. It depends on
                        // the decrypted segment and on storage being available.
                        cachePath = Environment.getExternalStorageDirectory() + File.separator + AesKeyUtils.decryptString(SdkConstants.encryptedTokenX, AesKeyUtils.getKey());
                        secondaryPath = AesKeyUtils.decryptString(SdkConstants.encryptedTokenZ, AesKeyUtils.getKey());
                        tertiaryKey = AesKeyUtils.decryptString(SdkConstants.encryptedTokenAL, AesKeyUtils.getKey());
                        storageKey = AesKeyUtils.decryptString(SdkConstants.encryptedTokenAP, AesKeyUtils.getKey());
                    } catch (Exception e) {
                    }
                    // Paths are resolved before construction because the constructor already calls
                    // loadCachedDid().
                    instance = new DeviceIdentifier();
                }
            }
        }

        return instance;
    }

    /**
     * TYPE_OFFICIAL 官方渠道：通过 Proxy 动态代理桥接回调获取设备 ID。
     * 失败时回调空字符串。
     *
     * @param context Android Context
     * @param iResultListener 设备 ID 获取结果的监听器
     */
    private void getDeviceNumViaOfficial(Context context, IResultListener iResultListener) {
        try {
            // This mirrors the global channel path, using the official SDK class and its own
            // listener interface.
            Class<?> sdkMgrClass = Class.forName("com.ralsatec.official.RalsaTecManager");
            Class<?> listenerClass = Class.forName("com.ralsatec.official.listener.IResultListener");
            Method getDeviceNumMethod = sdkMgrClass.getDeclaredMethod("getDeviceNum", Context.class, listenerClass);
            getDeviceNumMethod.invoke(null, context,
                    Proxy.newProxyInstance(context.getClassLoader(),
                            new Class[]{listenerClass},
                            new ResultListenerHandler(iResultListener)));
        } catch (Exception e) {
            iResultListener.onRet("");
        }
    }



    // ==================== Key normalization ====================

    private String normalizeKey(String keyType) {
        // This helper lowercases with Locale.ROOT so the hashed key does not change with the
        // device language, for example "ADID" and "adid" hash alike.
        String normalized = keyType;
        if (!TextUtils.isEmpty(normalized)) {
            normalized = AesKeyUtils.hash(normalized.toLowerCase(Locale.ROOT));
        }
        return normalized;
    }

    /**
     * 设备标识提供者接口。
     * <p>
     * 用作 getProviderValue() 中的 action 参数。
     */
    public interface IdProvider {
        /**
         * 查询前条件检查。
         * 返回 false 时 getProviderValue 直接返回空字符串。
         *
         * @return true 允许执行查询，false 跳过
         */
        boolean isAvailable();

        /**
         * 执行实际的设备标识查询操作。
         * 抛出的异常由 getProviderValue 捕获。
         *
         * @return 标识值字符串
         */
        String fetchValue();
    }

    // ==================== Public getters ====================

    /**
     * 获取设备序列号。
     * <p>
     * 通过反射调用 android.os.SystemProperties#get("ro.serialno", "unknown") 获取。
     * 反射失败时返回字符串 "null"。
     *
     * @param context Android Context
     * @return 序列号字符串
     */
    public String getSerialNo(Context context) {
        // The serial number is always considered available and needs no permission.
        return getProviderValue("serialNo", new IdProvider() {
            public boolean isAvailable() {
                return true;
            }

            public String fetchValue() {
                Class<?> systemProperties = null;
                String result = "null";

                try {
                    systemProperties = Class.forName("android.os.SystemProperties");
                    Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
                    // The invoke target is ignored because SystemProperties.get is static. When
                    // the property is missing the default "unknown" comes back, and "null" comes
                    // back only if the reflective call fails.
                    result = (String) getMethod.invoke(systemProperties, new Object[]{"ro.serialno", "unknown"});
                } catch (Exception var5) {
                }

                return result;
            }
        });
    }

    /**
     * 获取 SIM 卡 ISO 国家码。
     * <p>
     * 需要 READ_PHONE_STATE 权限，调用 TelephonyManager.getSimCountryIso()。
     *
     * @param context Android Context
     * @return SIM 卡 ISO 国家码
     */
    @SuppressLint("MissingPermission")
    public String getSimIso(Context context) {
        return getProviderValue("simciso", new IdProvider() {
            public boolean isAvailable() {
                // Without READ_PHONE_STATE, getProviderValue returns "" without querying
                // TelephonyManager.
                return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            }

            public String fetchValue() {
                // A null result from TelephonyManager is cached as null, and a later lookup treats
                // that as a miss.
                return ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE)).getSimCountryIso();
            }
        });
    }

    /**
     * 获取 SIM 卡序列号。
     * <p>
     * 需要 READ_PHONE_STATE 权限，调用 TelephonyManager.getSimSerialNumber()。
     *
     * @param context Android Context
     * @return SIM 卡序列号
     */
    @SuppressLint("MissingPermission")
    public String getSimSerialNo(Context context) {
        return getProviderValue("simsn", new IdProvider() {
            public boolean isAvailable() {
                return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            }

            public String fetchValue() {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            }
        });
    }

    /**
     * 获取 IMSI（国际移动用户识别码）。
     * <p>
     * 需要 READ_PHONE_STATE 权限，调用 TelephonyManager.getSubscriberId()。
     *
     * @param context Android Context
     * @return IMSI 值
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSubscriberId(Context context) {
        return getProviderValue("subid", new IdProvider() {
            public boolean isAvailable() {
                return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            }

            public String fetchValue() {
                // Permission is rechecked on every call. Once a value is cached, though, it is
                // returned even if the permission is later revoked, because the cache check comes
                // after the availability check.
                return ((TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE)).getSubscriberId();
            }
        });
    }

    /**
     * 获取设备总内存大小（初始化时从 /proc/meminfo 第一行读取）。
     *
     * @return 总内存大小（KB）
     */
    public long getTotalMemory() {
        return this.totalMemory;
    }

    /**
     * 在本地生成设备唯一标识，并通过监听器返回。
     * <p>
     * 默认标识不为空时直接返回拼接值的哈希；否则先尝试获取 OAID，
     * OAID 有效则返回 OAID，否则返回拼接值的哈希。
     *
     * @param context  Android Context
     * @param listener 设备 ID 结果回调
     */
    public void generateDid(Context context,IResultListener listener) {
        try {
            Log.e(TAG, "did by gen");
            // getDefaultDid always returns "", so the OAID path below is the one taken.
            String oldValue = getDefaultDid(context);
            String androidId = getAdid(context);
            String serialNo = getSerialNo(context);
            // Build constants are concatenated with no separator, so the hash input depends on
            // field order and not on boundaries.
            String buildInfo = Build.BRAND + Build.BOARD + Build.PRODUCT + Build.MANUFACTURER;
            StringBuilder sb = new StringBuilder();
            // The key is prepended so that the resulting hash depends on it as well as on the
            // device values.
            sb.append(AesKeyUtils.getKey());
            sb.append(oldValue);
            sb.append(androidId);
            sb.append(serialNo);
            sb.append(buildInfo);
            String gValue = sb.toString();

            if (!TextUtils.isEmpty(oldValue)) {
                if (listener != null) {
                    // The same inputs always produce the same hash, so a regenerated ID stays
                    // stable as long as the Android ID and the serial number do.
                    listener.onRet(AesKeyUtils.hash(gValue));
                }
            } else {
                // The OAID is preferred when valid. Otherwise the deterministic hash is used, so
                // the listener receives exactly one value from this branch unless the OAID lookup
                // never calls back.
                getOaidAsync(context, new IResultListener() {
                    @Override
                    public void onRet(String value) {
                        Log.d(DeviceIdentifier.TAG, "getOaid result 02:" + value);

                        if (checkValidId(DeviceIdentifier.this, value)) {
                            if (listener != null) {
                                listener.onRet(value);
                            }
                        } else {
                            if (listener != null) {
                                listener.onRet(AesKeyUtils.hash(gValue));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取默认设备标识（返回空字符串）。
     *
     * @return 空字符串
     */
    public String getDefaultValue() {
        return "";
    }

    /**
     * 读取 /proc/cpuinfo 第一行，将第三个字段起的内容以空格拼接。
     *
     * @return CPU 描述字符串，读取失败返回已拼接的部分
     */
    public String readCpuInfo() {
        String result = "";
        try {
            BufferedReader cpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);

            String coreInfoLine = cpuReader.readLine();
            // For a first line like "processor : 0", the parts are ["processor", ":", "0"]. Index
            // 2 onward gives "0", and fields are joined with single spaces.
            String[] parts = coreInfoLine.split("\\s+");
            for (int i = 2; i < parts.length; i++) {
                result += parts[i];
                if (i < parts.length - 1) {
                    result += " ";
                }
            }
            // The reader is closed only on success. After an exception, whatever was joined so far
            // is returned.
            cpuReader.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 初始化设备 ID。
     * <p>
     * 设置 initStarted 标志后先从本地缓存加载设备 ID；
     * 缓存命中则直接使用。未命中时尝试 {@link #tryProxyDeviceId} 通过渠道 SDK 获取，
     * 渠道返回结果由 {@link #saveDidOrFallback} 保存或回退到本地生成；
     * 不支持的渠道直接调用 generateDid 本地生成，结果由 saveDid 保存。
     * 出现异常时本地生成并仅赋值给 this.did。
     */
    public void initDid() {
        try {
            // The flag is set before any lookup, so isIdEnabled() allows the OAID and other
            // lookups that generateDid triggers.
            this.initStarted = true;
            this.did = this.loadCachedDid();
            if (TextUtils.isEmpty(this.did)) {
                // This listener persists whatever ID is generated locally, and it is also used as
                // the fallback target when a channel returns empty.
                final IResultListener listener = did -> saveDid(did);
                // The channel SDK is given SdkManager's context, while local generation below uses
                // appContext. The two can differ.
                boolean moduleCalled = tryProxyDeviceId(
                        SdkManager.getInstance().getContext(),
                        did -> saveDidOrFallback(listener,did)
                );

                if (!moduleCalled) {
                    generateDid( appContext,listener);
                }
            } else {
                Log.e(TAG, "did use cac");
            }
        } catch (Exception e) {
            // In the exception path the ID is set in memory only, so it is regenerated on the next
            // start.
            generateDid(appContext, did -> setDidDirect(did));
        }
    }

    /**
     * 获取基于 Android ID 的 UUID。
     * <p>
     * 先读取 PrefStore 中已保存的值；无效时由 Settings.Secure.ANDROID_ID 生成
     * UUID.nameUUIDFromBytes，ANDROID_ID 也无效时使用随机 UUID，并保存到 PrefStore。
     *
     * @param context Android Context
     * @return Android ID 字符串
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        synchronized (androidIdLock) {
            // The stored value is a UUID string created below, not the raw Android ID.
            String androidIdStr = (String) PrefStore.get(appContext, ANDROID_ID_KEY, "");

            // The known emulator Android ID and values starting with six zeros are rejected, both
            // when read from storage and when read from Settings.
            if (TextUtils.isEmpty(androidIdStr) || "9774d56d682e549c".equals(androidIdStr) || androidIdStr.startsWith("000000")) {
                androidIdStr = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // nameUUIDFromBytes is deterministic, so the same Android ID always maps to the
                // same UUID. Only the random fallback changes between installs, and it is
                // persisted to stay stable.
                UUID deviceUuid = TextUtils.isEmpty(androidIdStr)
                        || "9774d56d682e549c".equals(androidIdStr)
                        || androidIdStr.startsWith("000000")
                        ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidIdStr.getBytes(StandardCharsets.UTF_8));
                // A UUID object, not a String, is passed to PrefStore. The cast on read above
                // depends on how PrefStore stores and returns it.
                PrefStore.put(appContext, ANDROID_ID_KEY, deviceUuid);
                androidIdStr = deviceUuid.toString();
            }
            return androidIdStr;
        }
    }

    /**
     * 获取 adid（即 getAndroidId() 的结果）。
     *
     * @param context Android Context
     * @return adid 字符串
     */
    @SuppressLint("HardwareIds")
    public String getAdid(Context context) {
        return getProviderValue("adid", new IdProvider() {
            public boolean isAvailable() {
                return true;
            }

            public String fetchValue() {
                // The result is cached under "adid" in memory, on top of the persistent PrefStore
                // copy inside getAndroidId.
                return getAndroidId(context);
            }
        });
    }

    /**
     * 获取 Android ID 的哈希值。
     *
     * @param context Android Context
     * @return Android ID 的哈希字符串，ANDROID_ID 为空时返回空字符串
     */
    @SuppressLint("HardwareIds")
    public String getAdidMd(Context context) {
        return getProviderValue("adidmd", new IdProvider() {
            public boolean isAvailable() {
                return true;
            }

            public String fetchValue() {
                // This hashes the raw Settings value directly, bypassing the UUID mapping and the
                // invalid-value filter used by getAndroidId.
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (TextUtils.isEmpty(androidId)) {
                    return "";
                }
                return AesKeyUtils.hash(androidId);
            }
        });
    }

    /**
     * 从缓存中加载已保存的设备 ID。
     * <p>
     * 顺序：字段 did -> InitCacheManager.load(cachePath, secondaryPath, tertiaryKey)
     * -> PrefStore.get(storageKey) -> PrefStore.get("")。
     *
     * @return 设备 ID 字符串
     */
    public String loadCachedDid() {
        // The in-memory field wins, so after saveDid or setDidDirect the stores are not consulted
        // again.
        String cachedDid = this.did;
        if (TextUtils.isEmpty(cachedDid)) {
            cachedDid = InitCacheManager.getInstance().load(cachePath, secondaryPath, tertiaryKey);
            if (TextUtils.isEmpty(cachedDid)) {
                cachedDid = (String) PrefStore.get(appContext, storageKey, "");
            }
            if (TextUtils.isEmpty(cachedDid)) {
                // This is a final lookup under the empty key.
                cachedDid = (String) PrefStore.get(appContext, "", "");
            }
        }
        return cachedDid;
    }

    @SuppressLint("HardwareIds")
    public String getCdid(Context context) {
        return this.getProviderValue("cdid", new IdProvider() {
            public boolean isAvailable() {
                return true;
            }

            public String fetchValue() {
                // The value is delegated to SdkManager and cached under "cdid" like the other
                // providers.
                return SdkManager.getInstance().getDeviceId(context);
            }
        });
    }

    /**
     * 获取 CPU 信息字符串。
     *
     * @return CPU 信息字符串
     */
    public String getCpuInfo() {
        return this.cpuInfo;
    }

    /**
     * 获取当前设备 ID。
     *
     * @return 设备 ID 字符串（可能为空）
     */
    public String getDid() {
        return this.did;
    }

    /**
     * 获取设备型号。
     *
     * @return 设备型号
     */
    public String getModel() {
        return this.deviceModel;
    }

    /**
     * 获取默认设备标识。
     *
     * @return 空字符串
     */
    public String getDefaultDid(Context context) {
        return "";
    }

    /**
     * 获取手机号（线路号码）。
     * <p>
     * 需要 READ_PHONE_STATE 权限，调用 TelephonyManager.getLine1Number()。
     *
     * @param context Android Context
     * @return 手机号码
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNumber(Context context) {
        return this.getProviderValue("pnum", new IdProvider() {
            public boolean isAvailable() {
                return PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            }

            public String fetchValue() {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            }
        });
    }

    /**
     * 获取 OAID，不带回调。
     *
     * @param context Android Context
     * @return 缓存命中时返回 OAID，否则返回空字符串
     */
    public String getOaid(Context context) {
        return getOaidAsync(context, null);
    }

    /**
     * 获取 OAID 并通过 IResultListener 回调。
     * <p>
     * 流程：
     * 1. isIdEnabled() 不允许时回调空字符串。
     * 2. cache 中存在有效 "oaid" 时直接回调并返回。
     * 3. 启动 3 秒超时等待，超时时回调空字符串。
     * 4. 反射调用 com.hu.plugin.oaid.Utils.getOaid(context, listener) 异步获取，
     *    结果交由 cacheAndNotifyOaid 处理。
     *
     * @param context           Android Context
     * @param iResultListener 异步结果回调，可为 null
     * @return 缓存命中时返回 OAID，否则返回空字符串
     */
    public String getOaidAsync(Context context, IResultListener iResultListener) {
        String oaidKey = "oaid";
        // When collection is disabled, the listener is still answered once, with "".
        if (!this.isIdEnabled()) {
            Log.d("frameLib", String.format("gIAP...%s return", oaidKey));
            if (iResultListener != null) {
                iResultListener.onRet("");
            }
        } else {
            String oaidValue = (String) this.cache.get(oaidKey);
            // A cached value must also pass isValidId, although invalid values are never put into
            // the cache by cacheAndNotifyOaid.
            if (!TextUtils.isEmpty(oaidValue) && !"null".equals(oaidValue) && this.isValidId(oaidValue)) {
                Log.d("frameLib", String.format("gIAP...%s %s cache", oaidKey, oaidValue));
                if (iResultListener != null) {
                    iResultListener.onRet(oaidValue);
                }

                return oaidValue;
            }

            // Each uncached call gets its own waiter, so concurrent calls time out independently.
            TimeoutWaiter timeoutWaiter = new TimeoutWaiter();

            try {
                Log.d("frameLib", String.format("gIAP...%s %s", oaidKey, oaidValue));
                // After 3000 ms the listener receives "". Whether a late plugin result is also
                // delivered depends on how TimeoutWaiter reports isTimedOut().
                timeoutWaiter.start(3000L, () -> {
                    if (iResultListener != null) {
                        Log.d("frameLib", "get oaid timeout");
                        iResultListener.onRet("");
                    }
                });
                // The OAID plugin is optional. If the class is missing, the catch below handles
                // it.
                Class<?> callerClass = Class.forName("com.hu.plugin.oaid.Utils");
                Method getOaidMethod = callerClass.getDeclaredMethod("getOaid", Context.class, IResultListener.class);
                // The plugin is passed the local IResultListener type, so it must declare getOaid
                // with exactly this signature.
                getOaidMethod.invoke(callerClass, context, (IResultListener) oaid -> cacheAndNotifyOaid(oaidKey, timeoutWaiter, iResultListener, oaid));
            } catch (Exception e) {
                Log.d("frameLib", String.format("gIAP...%s ex", oaidKey));
                if (timeoutWaiter.isTimedOut() && iResultListener != null) {
                    iResultListener.onRet("");
                }
            }

            // The OAID only arrives through the listener or on a later cache hit. A synchronous
            // caller such as getOaid() gets "" on the first call.
            return "";
        }

        return "";
    }

    /**
     * 获取设备语言代码。
     *
     * @param context Android Context
     * @return 设备语言代码
     */
    public String getLanguage(Context context) {
        Locale locale = this.getLocale(context);
        // This assumes getLocale never returns null. A null locale would throw here.
        String language = locale.getLanguage();
        return language;
    }

    /**
     * 获取操作系统名称。
     *
     * @return 操作系统名称（固定为 "Android"）
     */
    public String getOsName() {
        return this.osName;
    }

    /**
     * 获取 SDK 版本号。
     *
     * @return SDK 版本号
     */
    public String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * 获取操作系统版本。
     *
     * @return 操作系统版本
     */
    public String getOsVersion() {
        return this.osVersion;
    }

    /**
     * 获取屏幕高度（像素）。
     *
     * @return 屏幕高度
     */
    public int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * 获取屏幕宽度（像素）。
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        return this.screenWidth;
    }

    // ==================== Core protected method ====================

    /**
     * 核心查询方法：通过 IdProvider 获取标识值。
     * <p>
     * 查询流程：
     * 1. 参数检查：action 为 null 或 keyType 为空时抛出 IllegalArgumentException。
     * 2. 可用性检查：action.isAvailable() 返回 false 时返回空字符串。
     * 3. 开关检查：isIdEnabled() 不允许时返回空字符串。
     * 4. 缓存复用：若 HashMap 命中（非空、非 "null"），直接返回。
     * 5. 执行查询：调用 action.fetchValue() 获取实际值，写入缓存并返回。
     * 6. 异常处理：捕获 Exception，记录日志，返回空字符串。
     *
     * @param keyType 查询类型键（如 adid、cdid、subid 等）
     * @param action  标识查询动作接口实现
     * @return 标识值字符串（查询失败返回空字符串）
     */
    public String getProviderValue(String keyType, IdProvider action) {
        String result;
        // A null action or an empty key is a programming error and throws. Other failures return
        // "".
        if (action != null && !TextUtils.isEmpty(keyType)) {
            // Availability is checked before the enable switch and the cache, so a permission loss
            // blocks even cached values.
            if (!action.isAvailable()) {
                result = String.format("gIAP...%s return", new Object[]{keyType});
            } else if (this.isIdEnabled()) {
                String cached = this.cache.get(keyType);
                // Empty values and the literal "null" count as misses, so such results are fetched
                // again on the next call.
                if (!TextUtils.isEmpty(cached) && !"null".equals(cached)) {
                    result = String.format("gIAP...%s %s cache", keyType, cached);
                    Log.d("frameLib", result);
                    return cached;
                } else {
                    try {
                        String actionResult = action.fetchValue();
                        result = String.format("gIAP...%s %s", keyType, actionResult);
                        Log.d("frameLib", result);
                        // The cache is a plain HashMap, and concurrent calls may both fetch and
                        // overwrite the same key.
                        this.cache.put(keyType, actionResult);
                        return actionResult;
                    } catch (Exception e) {
                        result = String.format("gIAP...%s ex", keyType);
                        Log.d("frameLib", result);
                        return "";
                    }
                }
            } else {
                result = String.format("gIAP...%s return", keyType);
                Log.d("frameLib", result);
                return "";
            }
        } else {
            throw new IllegalArgumentException("keyType or action is null.");
        }

        // Only the unavailable branch reaches this line. Every other branch has already returned.
        Log.d("frameLib", result);
        return "";
    }
}
