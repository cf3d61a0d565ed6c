package com.ralsatec.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置对象：游戏/产品标识、服务器地址列表、开关，以及第三方（Facebook、Twitter、LINE、OneStore 等）的额外配置。
 */
public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    private String cpUid;
    private String cdnAddress;
    private String directAddress;
    private String channelId;
    private String channelImageId;
    private String[] urlServer;
    private boolean log;
    private boolean silentLogin;
    private boolean enableRectangleLoginUI;
    private boolean demoApp;
    private boolean demoBusiness;
    private boolean pureUSDKVersion;
    private final Map<String, Object> thirdExtras = new HashMap<>();

    public Config() {
    }

    /**
     * 复制另一个配置的全部值；传入自身时不做任何改动。
     */
    public void copyFrom(Config other) {
        if (other == null || other == this) {
            return;
        }
        gameId = other.gameId;
        productCode = other.productCode;
        productKey = other.productKey;
        projectId = other.projectId;
        cpUid = other.cpUid;
        cdnAddress = other.cdnAddress;
        directAddress = other.directAddress;
        channelId = other.channelId;
        channelImageId = other.channelImageId;
        urlServer = other.urlServer;
        setLog(other.log);
        silentLogin = other.silentLogin;
        enableRectangleLoginUI = other.enableRectangleLoginUI;
        demoApp = other.demoApp;
        demoBusiness = other.demoBusiness;
        pureUSDKVersion = other.pureUSDKVersion;
        thirdExtras.clear();
        thirdExtras.putAll(other.thirdExtras);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public String getCdnAddress() {
        return cdnAddress;
    }

    public void setCdnAddress(String cdnAddress) {
        this.cdnAddress = cdnAddress;
    }

    public String getDirectAddress() {
        return directAddress;
    }

    public void setDirectAddress(String directAddress) {
        this.directAddress = directAddress;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelImageId() {
        return channelImageId;
    }

    public void setChannelImageId(String channelImageId) {
        this.channelImageId = channelImageId;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }

    public boolean isLog() {
        return log;
    }

    /**
     * 日志开关，同时决定 Logger 是否输出。
     */
    public void setLog(boolean log) {
        this.log = log;
        SdkConfig.enabled = log;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    public void setSilentLogin(boolean silentLogin) {
        this.silentLogin = silentLogin;
    }

    public boolean isEnableRectangleLoginUI() {
        return enableRectangleLoginUI;
    }

    public void setEnableRectangleLoginUI(boolean enableRectangleLoginUI) {
        this.enableRectangleLoginUI = enableRectangleLoginUI;
    }

    public boolean isDemoApp() {
        return demoApp;
    }

    public void setDemoApp(boolean demoApp) {
        this.demoApp = demoApp;
    }

    public boolean isDemoBusiness() {
        return demoBusiness;
    }

    public void setDemoBusiness(boolean demoBusiness) {
        this.demoBusiness = demoBusiness;
    }

    public boolean isPureUSDKVersion() {
        return pureUSDKVersion;
    }

    public void setPureUSDKVersion(boolean pureUSDKVersion) {
        this.pureUSDKVersion = pureUSDKVersion;
    }

    /**
     * 获取所有第三方的配置（返回的是当前配置持有的 map）。
     */
    public Map<String, Object> getThirdConfig() {
        return thirdExtras;
    }

    /**
     * 设置第三方配置
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdExtras.put(key, value);
        return thirdExtras;
    }

    @Override
    public String toString() {
        return "Config{gameId=" + gameId + ", productCode=" + productCode + ", projectId=" + projectId
                + ", cpUid=" + cpUid + ", channelId=" + channelId + ", channelImageId=" + channelImageId
                + ", urlServer=" + Arrays.toString(urlServer) + ", cdnAddress=" + cdnAddress
                + ", log=" + log + ", silentLogin=" + silentLogin + ", rectangleLoginUI=" + enableRectangleLoginUI
                + ", demoApp=" + demoApp + ", demoBusiness=" + demoBusiness + ", pureUSDK=" + pureUSDKVersion
                + ", thirdExtras=" + thirdExtras.keySet() + "}";
    }
}
