/*
 * Process-wide holder for the credentials and targets of log uploads: app key, endpoint, access
 * key pair, project and log store names, and a debug-mode string. getInstance creates the shared
 * object on first use, and setBdcConfig can swap it out. A static flag, written by setConfig and
 * read by getIsConfig, is shared by every instance.
 */
package com.zenlemex.bean;

/**
 * BDC参数配置
 */
public class BdcConfig {
    private String appKey; // app_key
    private String endpoint; // 这里填写你创建的project所在的区域
    private String AccesskeyID; // 从阿里云用户中心获取
    private String AccessKeySecret; // 从阿里云用户中心获取
    private String logProjectName; // 创建的project的名称
    private String logStoreName; // project下的logstore名称
    private String debugMode;

    private volatile static BdcConfig bdcConfig;
    /**
     * The flag is static, so it outlives setBdcConfig swapping the instance and reads the same
     * through any object.
     */
    private static boolean isConfig = false;

    /**
     * The method is static synchronized, so the inner block and its second null check run with the
     * class lock already held.
     */
    public static synchronized BdcConfig getInstance() {
        if (bdcConfig == null) {
            synchronized (BdcConfig.class) {
                if (bdcConfig == null) {
                    bdcConfig = new BdcConfig();
                }
            }
        }
        return bdcConfig;
    }

    public boolean getIsConfig() {
        return isConfig;
    }

    public void setConfig(boolean config) {
        isConfig = config;
    }

    /**
     * Unlike getInstance, this never creates an instance, so it returns null before the first
     * getInstance or setBdcConfig call.
     */
    public static BdcConfig getBdcConfig() {
        return bdcConfig;
    }

    /**
     * After setting null, the next getInstance builds a fresh object with every field null.
     */
    public static void setBdcConfig(BdcConfig bdcConfig) {
        BdcConfig.bdcConfig = bdcConfig;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccesskeyID() {
        return AccesskeyID;
    }

    public void setAccesskeyID(String accesskeyID) {
        AccesskeyID = accesskeyID;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getLogProjectName() {
        return logProjectName;
    }

    public void setLogProjectName(String logProjectName) {
        this.logProjectName = logProjectName;
    }

    public String getLogStoreName() {
        return logStoreName;
    }

    public void setLogStoreName(String logStoreName) {
        this.logStoreName = logStoreName;
    }

    public String getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public String
    toString() {
        // Values appear in single quotes, and unset fields print as null.
        return "{" +
                "appKey='" + appKey + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", AccesskeyID='" + AccesskeyID + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", logProjectName='" + logProjectName + '\'' +
                ", logStoreName='" + logStoreName + '\'' +
                ", debugMode='" + debugMode + '\'' +
                '}';
    }
}
