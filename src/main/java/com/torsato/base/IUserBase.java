/*
 * Declares activity-bound login, logout and role-submission calls (the last with an int dataType),
 * plus a getter for channel login parameters.
 */
package com.torsato.base;

import android.app.Activity;

import com.torsato.bean.RoleInfo;

/**
 * User Public Interface
 */
public interface IUserBase {

    void login(Activity activity);

    String getChannelLoginParams();

    void logout(Activity activity);

    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int dataType);


}
