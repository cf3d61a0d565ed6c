package com.ralsatec.bean;

import java.io.Serializable;

/**
 * An account offered for switching.
 */
public class SwitchLoginUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String username;
    private String channelId;
    private String channelName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
