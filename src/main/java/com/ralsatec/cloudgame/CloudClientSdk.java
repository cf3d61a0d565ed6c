/*
 * Locates a cloud-platform client at runtime by reflection and exposes it through a process-wide
 * singleton. createCloudClient builds a class name from the name ComponentManager supplies,
 * wrapped in the AesKeyUtils prefix and suffix, then calls that class's static getInstance.
 * createCloudFactory stores that client in mCloud on first use. It hands out the client's factory
 * only after setApplicationContext has supplied a context that the client reports as a cloud game
 * environment.
 */
package com.ralsatec.cloudgame;

import android.content.Context;
import android.util.Log;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.cloudgame.base.ICloudClient;
import com.ralsatec.utils.AesKeyUtils;
import com.ralsatec.utils.ComponentManager;

import java.lang.reflect.Method;

/**
 * 云端SDK，提供简化的 API 方法，直接在远端调用 API 即可；
 */
public class CloudClientSdk {

    private static final String TAG = "ultra.cloud.client";
    private Context mBaseContext;
    private ICloudClient mCloud;

    private CloudClientSdk() {
    }

    private volatile static CloudClientSdk instance;

    public static CloudClientSdk getInstance() {
        if (instance == null) {
            synchronized (CloudClientSdk.class) {
                if (instance == null) {
                    instance = new CloudClientSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 加载云平台包的实现的实例，实现类名从ComponentManager里面读
     */
    public ICloudClient createCloudClient() {
        try {
            Log.d(TAG, "start to create cloud client");
            String cloudImplName = ComponentManager.getInstance().getCloudImplName();
            Class<?> clazz = Class.forName(AesKeyUtils.getClassPrefix() + cloudImplName + AesKeyUtils.getClassSuffix());
            Method method = clazz.getDeclaredMethod("getInstance");
            // The receiver is null, so this works only for a static getInstance. A missing class,
            // a missing method or a result that is not an ICloudClient all land in the catch,
            // which returns null.
            Object obj = method.invoke(null);
            ICloudClient object = (ICloudClient) obj;
            return object;
        } catch (Exception e) {
            Log.d(TAG, "create cloud client has error");
            return null;
        }
    }

    /**
     * 创建工厂实例，根据环境自动创建不同平台的Factory；如果不想用这种创建方式，可以不用
     */
    public IFactoryBase createCloudFactory() {
        if (mCloud == null) {
            mCloud = createCloudClient();
        }
        // The early return also covers a null mCloud, because isCloudGameEnv reports false for a
        // null client. This is what keeps the getFactory call below from running on a null client.
        if (mBaseContext == null || !isCloudGameEnv(mBaseContext)) {
            Log.d(TAG, "the cloud factory is null");
            return null;
        }
        Log.d(TAG, "this is cloud game env");
        return mCloud.getFactory();
    }

    public void setApplicationContext(Context context) {
        mBaseContext = context;
    }

    public boolean isCloudGameEnv(Context context) {
        if (mCloud != null && mCloud.isCloudGameEnv(context)) {
            return true;
        }
        return false;
    }

}
