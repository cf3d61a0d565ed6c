/*
 * Turns one provider-supplied object of type R into an event type, a status, user and role info,
 * and values looked up by key.
 */
package com.ralsatec.cloudgame.base;

import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.cloudgame.bean.Status;

/**
 * @描述: 用户数据适配器
 */
public interface IDataAdapter<R> {
    int getEventType(R originData);

    // 提供者返回的原始数据中包含事件状态相关数据吗，包含则封装
    Status getStatus(R originData);

    UserInfo getUserInfo(R originData);

    RoleInfo getRoleInfo(R originData);

    Object get(R originData, String key);
}
