package com.ralsatec.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Channel and product config, read at attach from the plain asset config the project ships
 * (through AssetConfigLoader into Checks). Its custom host points the core HTTP API at a server.
 */
public class ComponentManager {
    private static volatile ComponentManager instance;

    private Context context;
    private volatile boolean loaded;

    public static ComponentManager getInstance() {
        if (instance == null) {
            synchronized (ComponentManager.class) {
                if (instance == null) {
                    instance = new ComponentManager();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;
        loadConfig();
    }

    public synchronized void loadConfig() {
        if (loaded || context == null) {
            return;
        }
        AssetConfigLoader.loadConfig(context);
        loaded = true;
    }

    public String getProperty(String key) {
        return Checks.getInstance().getString(key);
    }

    public int getChannelId() {
        return Checks.getInstance().getInt("channel_id");
    }

    public String getProductId() {
        return getProperty("product_id");
    }

    public int getCid() {
        return Checks.getInstance().getCid();
    }

    public int getAlternateCid() {
        return Checks.getInstance().getInt("alternate_cid");
    }

    public int getType() {
        return Checks.getInstance().getType();
    }

    public int getHostMode() {
        return Checks.getInstance().getInt("host_mode");
    }

    public List<String> getHostList() {
        return Checks.getInstance().getStringArray("host_list");
    }

    /** The core API's host; when set, it is the only one used. */
    public String getCustomHost() {
        return getProperty("custom_host");
    }

    public String getBackupListUrl() {
        return getProperty("backup_list_url");
    }

    public String getDataServerUrl() {
        return getProperty("data_server_url");
    }

    public String getCloudImplName() {
        return getProperty("cloud_impl");
    }

    public boolean isCacheEnabled(Context ctx) {
        return "true".equals(getProperty("init_cache"));
    }

    public boolean isSpeedTestEnabled() {
        return "true".equals(getProperty("speed_test"));
    }
}
