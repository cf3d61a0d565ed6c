package com.ralsatec.base;

import android.app.Activity;

import com.ralsatec.bean.RoleInfo;

/**
 * 渠道 - 用户
 */
public interface IUserBase {

    /**
     * @return 渠道登陆参数
     */
    String getChannelLoginParams();

    /**
     * 登陆
     *
     * @param activity activity
     */
    void login( Activity activity );

    /**
     * 注销
     *
     * @param activity activity
     */
    void logout( Activity activity );

    /**
     * 提交角色信息
     *
     * @param activity   activity
     * @param roleInfo   角色信息
     * @param submitType 角色信息类型
     */
    void submitRoleInfo( Activity activity, RoleInfo roleInfo, int submitType );

}
