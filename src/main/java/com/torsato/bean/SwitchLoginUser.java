/*
 * Converts a superclass switch-login user by copying its uid, username, channel id and channel
 * name into a fresh instance; null yields null, and even an instance of this subclass gets copied.
 */
package com.torsato.bean;

public class SwitchLoginUser extends com.ralsatec.bean.SwitchLoginUser {

    public static SwitchLoginUser adapter(com.ralsatec.bean.SwitchLoginUser user) {
        if (user == null) {
            return null;
        }
        SwitchLoginUser bean = new SwitchLoginUser();
        bean.setUid(user.getUid());
        bean.setUsername(user.getUsername());
        bean.setChannelId(user.getChannelId());
        bean.setChannelName(user.getChannelName());
        return bean;
    }
}
