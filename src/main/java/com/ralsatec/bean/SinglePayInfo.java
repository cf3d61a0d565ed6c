/*
 * Serializable record linking a cpOrderId, an sdkOrderId and a roleId with a statusKey and a
 * timestamp; fields are public, so the accessors are optional.
 */
package com.ralsatec.bean;

import java.io.Serializable;

public class SinglePayInfo implements Serializable {
    private static final long serialVersionUID = 2656914590748355961L;
    public String cpOrderId;
    public String roleId;
    public String sdkOrderId;
    /**
     * Has no getter or setter; it is reached only as a public field.
     */
    public String statusKey;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    public long timestamp;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
