/*
 * Serializable record bundling a user, a role and a string flag, built empty and filled through
 * setters.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * 账户信息
 */
public class CacheInfo implements Serializable {
    /**
     * Fixed so saved instances still deserialize after the class changes; altering it makes
     * previously written data fail to load.
     */
    private static final long serialVersionUID = -6664847193565382020L;
    private String isLatestUser = "0";
    private RoleInfo roleInfo;
    private UserInfo userInfo;


    public CacheInfo() {
    }



    public String getIsLatestUser() {
        return isLatestUser;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }



    public void setIsLatestUser(String isLatestUser) {
        this.isLatestUser = isLatestUser;
    }


    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


}
