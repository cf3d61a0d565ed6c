/*
 * Stores one SDK user's tokens, ids, login details and local usage counters, plus a UserInfo2
 * third-party login result, as public fields in a Serializable object. There are two text forms.
 * toBriefString reports the identity, token and time fields, while toString also adds loginName,
 * password, autoLogin, newPassword, localLoginCount and commonUse.
 */
package com.ralsatec.global.bean;

import com.ralsatec.global.domain.UserInfo2;

import java.io.Serializable;

public class SdkUser implements Serializable {
    /**
     * A fixed version number keeps earlier serialized SdkUser data readable across compatible
     * field changes; changing the number makes deserializing any earlier stream fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    public String sdkUserId;
    public String accessToken; //自家的token
    public String thirdToken; //第三方token
    public String openid; //第三方平台对应的Id
    public String extra;

    public String loginName;
    public String password;
    public int autoLogin;
    public String timestamp;
    public long lastLoginTime; //最近的登录时间

    public String newPassword;


    /**
     * Starts at 0 when no login type was set.
     */
    public int loginType=0;


    public int localLoginCount; //登录次数
    public boolean commonUse; //是否经常使用过
    public boolean latestLoginUser =false; //是否最新登录的用户

    /**
     * When this field is non-null, its object must itself be Serializable, or serializing the
     * SdkUser throws NotSerializableException.
     */
    public UserInfo2 thirdLoginResult;//第三方登录结果

    /**
     * Null fields print as the text null inside the quotes, e.g. extra='null'.
     */
    public String toBriefString() {
        return "SdkUser{" +
                "sdkUserId='" + sdkUserId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                ", openid='" + openid + '\'' +
                ", extra='" + extra + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", loginType=" + loginType +
                ", isLatestLoginUser=" + latestLoginUser +
                ", thirdLoginResult=" + thirdLoginResult +
                '}';
    }

    @Override
    public String toString() {
        return "SdkUser{" +
                "sdkUserId='" + sdkUserId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                ", openid='" + openid + '\'' +
                ", extra='" + extra + '\'' +
                ", loginName='" + loginName + '\'' +
                ", password='" + password + '\'' +
                ", autoLogin=" + autoLogin +
                ", timestamp='" + timestamp + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", newPassword='" + newPassword + '\'' +
                ", loginType=" + loginType +
                ", localLoginCount=" + localLoginCount +
                ", isCommonUse=" + commonUse +
                ", isLatestLoginUser=" + latestLoginUser +
                ", thirdLoginResult=" + thirdLoginResult +
                '}';
    }

}
