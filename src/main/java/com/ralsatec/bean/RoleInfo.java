package com.ralsatec.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The game role the player submitted.
 */
public class RoleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String roleBalance;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String friendList;
    private long balanceLevelOne;
    private long balanceLevelTwo;
    private String roleCreateTime;
    private String roleGender;
    private String rolePower;
    private int sumPay;
    private HashMap<String, String> extendParams;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public long getBalanceLevelOne() {
        return balanceLevelOne;
    }

    public void setBalanceLevelOne(long balanceLevelOne) {
        this.balanceLevelOne = balanceLevelOne;
    }

    public long getBalanceLevelTwo() {
        return balanceLevelTwo;
    }

    public void setBalanceLevelTwo(long balanceLevelTwo) {
        this.balanceLevelTwo = balanceLevelTwo;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public int getSumPay() {
        return sumPay;
    }

    public void setSumPay(int sumPay) {
        this.sumPay = sumPay;
    }

    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }
}
