/*
 * Bundles an openId, a third-party token, a login token and a long timestamp as public fields,
 * which the getters and setters also expose.
 */
package com.ralsatec.global.bean;

public class SdkAccountInfo {
    public String openId;//openId
    public String thirdToken;//第三方token
    public String accessToken;//登录系统Token
    public long timestamp;

    public String getOpenId() {
        return openId;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns 0 when the timestamp was never set.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
