/*
 * Holds a user account returned by the server: parseJson reads the shared result fields, then
 * identity, status and binding values, plus an optional logout object. username, nickName,
 * extraInfo and loginResult are not read from JSON and hold only what their setters store.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.third.domain.LoginResult;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo2 extends BaseResult {
    public String accessToken;
    public String suid;
    public String uid;
    public String  username;
    public String nickName;
    public int status; // 账号状态
    public int pwdStatus;
    public int payBind;
    public int mailBind;//是否邮箱绑定
    /**
     * Filled from the response key bind, not bindStatus.
     */
    public int bindStatus;

    /**
     * logout 中 status 为 1 时为 true
     */
    public boolean loggedOut = false;
    /**
     * Taken from logout.logoutCreateTime; it stays 0 when the logout object or the key is absent.
     */
    public long logoutCreateTime;
    public int userType;
    public String extraInfo;

    public LoginResult loginResult;

    public int getBindStatus() {
        return bindStatus;
    }

    /**
     * Keeps the first three characters, puts four asterisks in place of the next four, and keeps
     * the rest. For example, "1234567890" becomes "123****890" and "12345678" becomes "123****8".
     * Strings of seven characters or fewer come back unmasked. suid must not be null, which
     * parseJson ensures by defaulting it to an empty string.
     */
    public String getMaskedSuid() {
        if (suid.length() <= 7) {
            return suid;
        }
        return suid.substring(0, 3) + "****" + suid.substring(7);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getUserType() {
        return userType;
    }

    public long getLogoutCreateTime() {
        return logoutCreateTime;
    }

    public int getMailBind() {
        return mailBind;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPayBind() {
        return payBind;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public int getStatus() {
        return status;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public UserInfo2 setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public void setMailBind(int mailBind) {
        this.mailBind = mailBind;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPayBind(int payBind) {
        this.payBind = payBind;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSuid() {
        return suid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
        // String ids default to empty strings and ints to 0, so getMaskedSuid works after any
        // parse.
        this.suid = obj.optString("suid", "");
        this.uid = obj.optString("uid", "");
        this.accessToken = obj.optString("accessToken", "");
        this.status = obj.optInt("status", 0);
        this.userType = obj.optInt("userType", 0);
        this.pwdStatus = obj.optInt("pwdStatus", 0);
        this.bindStatus = obj.optInt("bind", 0);
        this.mailBind = obj.optInt("mailBind", 0);

        JSONObject logoutObj = obj.optJSONObject("logout");
        // loggedOut is true only when logout.status is exactly 1; without a logout object,
        // loggedOut and logoutCreateTime keep their earlier values.
        if (logoutObj != null) {
            loggedOut = (logoutObj.optInt("status", 0) == 1);
            logoutObj.optLong("logoutSubActionTime");
            logoutCreateTime = logoutObj.optLong("logoutCreateTime");
        }
        this.payBind = obj.optInt("payBind", 0);
    }
}
