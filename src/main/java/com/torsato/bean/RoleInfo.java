/*
 * Adapts the superclass role bean into this package's type, either as a live view over an existing
 * superclass instance or as a standalone bean. The adapter reuses or wraps, and the wrapping
 * constructor stores the base object in delegate. Every overridden getter and setter then forwards
 * to it, using the inherited storage only when delegate is null. Role data written through a
 * wrapper is therefore read back from the base role, not from the wrapper's own inherited fields.
 */
package com.torsato.bean;

import java.util.HashMap;

/**
 * Role information
 */
public class RoleInfo extends com.ralsatec.bean.RoleInfo {

    /**
     * Set only in the wrapping constructor and never reassigned, so an object keeps one mode for
     * its whole life: forwarding when set, plain bean when null.
     */
    private com.ralsatec.bean.RoleInfo delegate;

    /**
     * null gives null, and an existing instance of this subclass comes back unchanged so wrappers
     * never nest. Any other base role is wrapped around that same object, not copied.
     */
    public static RoleInfo adapter(com.ralsatec.bean.RoleInfo info) {
        if (info == null) {
            return null;
        } else if (info instanceof RoleInfo) {
            return (RoleInfo) info;
        } else {
            // Example: wrapping a base role yields an object whose getRoleId asks that base role,
            // so a later setRoleId on the wrapper changes what the base role is given.
            return new RoleInfo(info);
        }
    }

    /**
     * Standalone mode for building a role from scratch; every overridden accessor uses the
     * inherited storage.
     */
    public RoleInfo() {
    }

    /**
     * roleInfo must not be null: the delegate assignment succeeds, but the first getter call below
     * then throws a NullPointerException.
     */
    public RoleInfo(com.ralsatec.bean.RoleInfo roleInfo) {
        // Must stay ahead of the setter calls so each one writes to the base role. If it came
        // after them, the values would land in inherited fields that the overridden getters skip.
        this.delegate = roleInfo;
        // Every accessor pair overridden below is copied here, each value read from the delegate
        // and written straight back into it. A new field added here without its own override would
        // go through the inherited setter instead.
        this.setRoleId(roleInfo.getRoleId());
        this.setRoleName(roleInfo.getRoleName());
        this.setServerId(roleInfo.getServerId());
        this.setServerName(roleInfo.getServerName());
        this.setRoleLevel(roleInfo.getRoleLevel());
        this.setVipLevel(roleInfo.getVipLevel());
        this.setRoleBalance(roleInfo.getRoleBalance());
        this.setPartyName(roleInfo.getPartyName());
        // Balance levels are longs and sum pay an int; they pass through with no range check or
        // conversion in this class.
        this.setBalanceLevelOne(roleInfo.getBalanceLevelOne());
        this.setBalanceLevelTwo(roleInfo.getBalanceLevelTwo());
        this.setSumPay(roleInfo.getSumPay());
        this.setRoleCreateTime(roleInfo.getRoleCreateTime());
        this.setPartyId(roleInfo.getPartyId());
        this.setRoleGender(roleInfo.getRoleGender());
        this.setRolePower(roleInfo.getRolePower());
        this.setPartyRoleId(roleInfo.getPartyRoleId());
        this.setPartyRoleName(roleInfo.getPartyRoleName());
        this.setProfessionId(roleInfo.getProfessionId());
        this.setProfession(roleInfo.getProfession());
        this.setFriendList(roleInfo.getFriendList());
        this.setExtendParams(roleInfo.getExtendParams());
    }

    /**
     * Forward to delegate when wrapping, else store in the inherited field. Every setter of this
     * class follows this rule, so a wrapper's own inherited fields are never written through them.
     */
    @Override
    public void setRoleId(String roleId) {
        if (delegate != null) {
            delegate.setRoleId(roleId);
        } else {
            super.setRoleId(roleId);
        }
    }

    @Override
    public void setRoleName(String roleName) {
        if (delegate != null) {
            delegate.setRoleName(roleName);
        } else {
            super.setRoleName(roleName);
        }
    }

    @Override
    public void setServerId(String serverId) {
        if (delegate != null) {
            delegate.setServerId(serverId);
        } else {
            super.setServerId(serverId);
        }
    }

    @Override
    public void setServerName(String serverName) {
        if (delegate != null) {
            delegate.setServerName(serverName);
        } else {
            super.setServerName(serverName);
        }
    }

    /**
     * Role level is held as a string; no parsing or numeric check happens in this class.
     */
    @Override
    public void setRoleLevel(String roleLevel) {
        if (delegate != null) {
            delegate.setRoleLevel(roleLevel);
        } else {
            super.setRoleLevel(roleLevel);
        }
    }

    @Override
    public void setVipLevel(String vipLevel) {
        if (delegate != null) {
            delegate.setVipLevel(vipLevel);
        } else {
            super.setVipLevel(vipLevel);
        }
    }

    @Override
    public void setRoleBalance(String roleBalance) {
        if (delegate != null) {
            delegate.setRoleBalance(roleBalance);
        } else {
            super.setRoleBalance(roleBalance);
        }
    }

    @Override
    public void setPartyId(String partyId) {
        if (delegate != null) {
            delegate.setPartyId(partyId);
        } else {
            super.setPartyId(partyId);
        }
    }

    @Override
    public void setPartyName(String partyName) {
        if (delegate != null) {
            delegate.setPartyName(partyName);
        } else {
            super.setPartyName(partyName);
        }
    }

    @Override
    public void setPartyRoleId(String partyRoleId) {
        if (delegate != null) {
            delegate.setPartyRoleId(partyRoleId);
        } else {
            super.setPartyRoleId(partyRoleId);
        }
    }

    @Override
    public void setPartyRoleName(String partyRoleName) {
        if (delegate != null) {
            delegate.setPartyRoleName(partyRoleName);
        } else {
            super.setPartyRoleName(partyRoleName);
        }
    }

    @Override
    public void setProfessionId(String professionId) {
        if (delegate != null) {
            delegate.setProfessionId(professionId);
        } else {
            super.setProfessionId(professionId);
        }
    }

    @Override
    public void setProfession(String profession) {
        if (delegate != null) {
            delegate.setProfession(profession);
        } else {
            super.setProfession(profession);
        }
    }

    /**
     * Friend list is one string passed through unchanged; any structure inside it is not
     * interpreted here.
     */
    @Override
    public void setFriendList(String friendList) {
        if (delegate != null) {
            delegate.setFriendList(friendList);
        } else {
            super.setFriendList(friendList);
        }
    }

    @Override
    public void setBalanceLevelOne(long balanceLevelOne) {
        if (delegate != null) {
            delegate.setBalanceLevelOne(balanceLevelOne);
        } else {
            super.setBalanceLevelOne(balanceLevelOne);
        }
    }

    @Override
    public void setBalanceLevelTwo(long balanceLevelTwo) {
        if (delegate != null) {
            delegate.setBalanceLevelTwo(balanceLevelTwo);
        } else {
            super.setBalanceLevelTwo(balanceLevelTwo);
        }
    }

    /**
     * Creation time is a string stored as given, with no format check in this class.
     */
    @Override
    public void setRoleCreateTime(String roleCreateTime) {
        if (delegate != null) {
            delegate.setRoleCreateTime(roleCreateTime);
        } else {
            super.setRoleCreateTime(roleCreateTime);
        }
    }

    @Override
    public void setRoleGender(String roleGender) {
        if (delegate != null) {
            delegate.setRoleGender(roleGender);
        } else {
            super.setRoleGender(roleGender);
        }
    }

    @Override
    public void setRolePower(String rolePower) {
        if (delegate != null) {
            delegate.setRolePower(rolePower);
        } else {
            super.setRolePower(rolePower);
        }
    }

    @Override
    public void setSumPay(int sumPay) {
        if (delegate != null) {
            delegate.setSumPay(sumPay);
        } else {
            super.setSumPay(sumPay);
        }
    }

    /**
     * The map reference goes to the delegate or the inherited setter as given; this override makes
     * no copy.
     */
    @Override
    public void setExtendParams(HashMap<String, String> extendParams) {
        if (delegate != null) {
            delegate.setExtendParams(extendParams);
        } else {
            super.setExtendParams(extendParams);
        }
    }

    /**
     * Getters mirror the setters. When wrapping, they report whatever the delegate's getter
     * returns, including changes made directly on the base role after wrapping, and they ignore
     * the inherited fields.
     */
    @Override
    public String getRoleId() {
        if (delegate != null) {
            return delegate.getRoleId();
        }
        return super.getRoleId();
    }

    @Override
    public String getRoleName() {
        if (delegate != null) {
            return delegate.getRoleName();
        }
        return super.getRoleName();
    }

    @Override
    public String getServerId() {
        if (delegate != null) {
            return delegate.getServerId();
        }
        return super.getServerId();
    }

    @Override
    public String getServerName() {
        if (delegate != null) {
            return delegate.getServerName();
        }
        return super.getServerName();
    }

    @Override
    public String getRoleLevel() {
        if (delegate != null) {
            return delegate.getRoleLevel();
        }
        return super.getRoleLevel();
    }

    @Override
    public String getVipLevel() {
        if (delegate != null) {
            return delegate.getVipLevel();
        }
        return super.getVipLevel();
    }

    @Override
    public String getRoleBalance() {
        if (delegate != null) {
            return delegate.getRoleBalance();
        }
        return super.getRoleBalance();
    }

    @Override
    public String getPartyId() {
        if (delegate != null) {
            return delegate.getPartyId();
        }
        return super.getPartyId();
    }

    @Override
    public String getPartyName() {
        if (delegate != null) {
            return delegate.getPartyName();
        }
        return super.getPartyName();
    }

    @Override
    public String getPartyRoleId() {
        if (delegate != null) {
            return delegate.getPartyRoleId();
        }
        return super.getPartyRoleId();
    }

    @Override
    public String getPartyRoleName() {
        if (delegate != null) {
            return delegate.getPartyRoleName();
        }
        return super.getPartyRoleName();
    }

    @Override
    public String getProfessionId() {
        if (delegate != null) {
            return delegate.getProfessionId();
        }
        return super.getProfessionId();
    }

    @Override
    public String getProfession() {
        if (delegate != null) {
            return delegate.getProfession();
        }
        return super.getProfession();
    }

    @Override
    public String getFriendList() {
        if (delegate != null) {
            return delegate.getFriendList();
        }
        return super.getFriendList();
    }

    /**
     * Example: after setBalanceLevelOne(500L) on a wrapper, this getter asks the delegate rather
     * than reading any field of the wrapper, so it reports whatever the base role holds for that
     * value.
     */
    @Override
    public long getBalanceLevelOne() {
        if (delegate != null) {
            return delegate.getBalanceLevelOne();
        }
        return super.getBalanceLevelOne();
    }

    @Override
    public long getBalanceLevelTwo() {
        if (delegate != null) {
            return delegate.getBalanceLevelTwo();
        }
        return super.getBalanceLevelTwo();
    }

    @Override
    public String getRoleCreateTime() {
        if (delegate != null) {
            return delegate.getRoleCreateTime();
        }
        return super.getRoleCreateTime();
    }

    @Override
    public String getRoleGender() {
        if (delegate != null) {
            return delegate.getRoleGender();
        }
        return super.getRoleGender();
    }

    @Override
    public String getRolePower() {
        if (delegate != null) {
            return delegate.getRolePower();
        }
        return super.getRolePower();
    }

    @Override
    public int getSumPay() {
        if (delegate != null) {
            return delegate.getSumPay();
        }
        return super.getSumPay();
    }

    /**
     * Returns the map reference obtained from the delegate or the inherited getter, without
     * copying it here.
     */
    @Override
    public HashMap<String, String> getExtendParams() {
        if (delegate != null) {
            return delegate.getExtendParams();
        }
        return super.getExtendParams();
    }
}
