/*
 * Forwards ralsatec user calls (login params, login, logout, role submission) to a torsato user
 * object. A null user object makes getChannelLoginParams return null and the other calls do
 * nothing.
 */
package com.torsato.compat.base;

import android.app.Activity;

import com.ralsatec.base.IUserBase;
import com.ralsatec.bean.RoleInfo;

public class UserAdapter implements IUserBase {

    private final com.torsato.base.IUserBase userBase;

    public UserAdapter(com.torsato.base.IUserBase userBase) {
        this.userBase = userBase;
    }

    @Override
    public String getChannelLoginParams() {
        if (userBase != null) {
            return userBase.getChannelLoginParams();
        }
        return null;
    }

    @Override
    public void login(Activity context) {
        if (userBase != null) {
            userBase.login(context);
        }
    }

    @Override
    public void logout(Activity context) {
        if (userBase != null) {
            userBase.logout(context);
        }
    }

    @Override
    public void submitRoleInfo(Activity context, RoleInfo roleInfo, int type) {
        if (userBase != null) {
            // The role bean is rebuilt as a torsato RoleInfo, null stays null, and type is passed
            // unchanged.
            userBase.submitRoleInfo(context, roleInfo != null ? new com.torsato.bean.RoleInfo(roleInfo) : null, type);
        }
    }
}
