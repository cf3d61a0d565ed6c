package com.ralsatec.utils;

/**
 * Device-side flags shared by the plugins.
 */
public class DeviceManager {
    private static volatile DeviceManager instance;

    private volatile boolean initOaidLibSuccess;

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitOaidLibSuccess() {
        return initOaidLibSuccess;
    }

    public void setInitOaidLibSuccess(boolean success) {
        this.initOaidLibSuccess = success;
    }
}
