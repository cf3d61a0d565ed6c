package com.ralsatec.channel.ultraglobal;

import com.ralsatec.bean.RoleInfo;

/**
 * Keeps the role last submitted through User.submitRoleInfo, so Pay can put the role on the order. The getters give
 * null until a role has been submitted.
 */
public class RoleInfoUtil {

    private static volatile RoleInfo roleInfo;

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static String getRoleId() {
        RoleInfo info = roleInfo;
        return info == null ? null : info.getRoleId();
    }

    public static String getRoleName() {
        RoleInfo info = roleInfo;
        return info == null ? null : info.getRoleName();
    }

    public static String getServerId() {
        RoleInfo info = roleInfo;
        return info == null ? null : info.getServerId();
    }

    public static String getServerName() {
        RoleInfo info = roleInfo;
        return info == null ? null : info.getServerName();
    }
}
