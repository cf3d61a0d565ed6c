/*
 * Serializable holder for one saved login. SessionRecord copies only its id, name, password and
 * last login time to and from storage, and sets autoLogin to 1 when it rebuilds a Session.
 */
package com.ralsatec.global.oversea;

import java.io.Serializable;

public class Session implements Serializable {

    public int sdkUserId;
    public String loginName;
    public String password;
    public int autoLogin;
    public String timestamp;
    public long lastLoginTime;
    public String newPassword;
    public int loginCount;

    @Override
    public String toString() {
        return "Session [sdkUserId=" + sdkUserId + ", loginName=" + loginName
                + ", password=" + password + ", autoLogin=" + autoLogin
                + ", timestamp=" + timestamp + ", lastLoginTime="
                + lastLoginTime + ", newPassword=" + newPassword
                + ", loginCount=" + loginCount + "]";
    }

    /**
     * Set explicitly so that serialized instances still deserialize as long as this value stays
     * the same.
     */
    private static final long serialVersionUID = 2L;

}
