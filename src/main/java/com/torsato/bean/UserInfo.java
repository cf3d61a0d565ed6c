/*
 * Adapts the superclass user bean into this package's type, either wrapping an existing base user
 * or standing alone. The adapter reuses instances of this subclass and wraps others. Once the
 * wrapping constructor sets delegate, every overridden getter and setter forwards to it, and the
 * inherited fields serve only objects made with the no-argument constructor.
 */
package com.torsato.bean;

import java.util.HashMap;

/**
 * User Information
 */
public class UserInfo extends com.ralsatec.bean.UserInfo {

    /**
     * Fixed at construction; non-null means all user data lives in the wrapped base object.
     */
    private com.ralsatec.bean.UserInfo delegate;

    /**
     * null gives null and an instance of this subclass is returned as is. Any other base user is
     * wrapped around that same object rather than copied.
     */
    public static UserInfo adapter(com.ralsatec.bean.UserInfo info) {
        if (info == null) {
            return null;
        } else if (info instanceof UserInfo) {
            return (UserInfo) info;
        } else {
            return new UserInfo(info);
        }
    }

    public UserInfo() {
    }

    /**
     * userInfo must be non-null, since the first getter below would throw otherwise. delegate is
     * assigned first so the setter calls write back into it instead of into the inherited fields.
     */
    public UserInfo(com.ralsatec.bean.UserInfo userInfo) {
        this.delegate = userInfo;
        this.setUid(userInfo.getUid());
        this.setUsername(userInfo.getUsername());
        this.setToken(userInfo.getToken());
        this.setChannelToken(userInfo.getChannelToken());
        this.setServerMessage(userInfo.getServerMessage());
        this.setIsFirstLogin(userInfo.getIsFirstLogin());
        this.setExtendParams(userInfo.getExtendParams());
        this.setLoginType(userInfo.getLoginType());
    }

    @Override
    public void setUid(String uid) {
        if (delegate != null) {
            delegate.setUid(uid);
        } else {
            super.setUid(uid);
        }
    }

    @Override
    public void setUsername(String username) {
        if (delegate != null) {
            delegate.setUsername(username);
        } else {
            super.setUsername(username);
        }
    }

    @Override
    public void setToken(String token) {
        if (delegate != null) {
            delegate.setToken(token);
        } else {
            super.setToken(token);
        }
    }

    @Override
    public void setChannelToken(String channelToken) {
        if (delegate != null) {
            delegate.setChannelToken(channelToken);
        } else {
            super.setChannelToken(channelToken);
        }
    }

    @Override
    public void setServerMessage(String serverMessage) {
        if (delegate != null) {
            delegate.setServerMessage(serverMessage);
        } else {
            super.setServerMessage(serverMessage);
        }
    }

    /**
     * The parameter is a boxed Boolean, and no unboxing happens in these accessors, so a null
     * passes through without throwing.
     */
    @Override
    public void setIsFirstLogin(Boolean isFirstLogin) {
        if (delegate != null) {
            delegate.setIsFirstLogin(isFirstLogin);
        } else {
            super.setIsFirstLogin(isFirstLogin);
        }
    }

    @Override
    public void setExtendParams(HashMap<String, String> extendParams) {
        if (delegate != null) {
            delegate.setExtendParams(extendParams);
        } else {
            super.setExtendParams(extendParams);
        }
    }

    @Override
    public void setLoginType(String loginType) {
        if (delegate != null) {
            delegate.setLoginType(loginType);
        } else {
            super.setLoginType(loginType);
        }
    }

    /**
     * With a delegate, this returns what the base user reports, including changes made on it after
     * wrapping.
     */
    @Override
    public String getUid() {
        if (delegate != null) {
            return delegate.getUid();
        }
        return super.getUid();
    }

    @Override
    public String getUsername() {
        if (delegate != null) {
            return delegate.getUsername();
        }
        return super.getUsername();
    }

    @Override
    public String getToken() {
        if (delegate != null) {
            return delegate.getToken();
        }
        return super.getToken();
    }

    @Override
    public String getChannelToken() {
        if (delegate != null) {
            return delegate.getChannelToken();
        }
        return super.getChannelToken();
    }

    @Override
    public String getServerMessage() {
        if (delegate != null) {
            return delegate.getServerMessage();
        }
        return super.getServerMessage();
    }

    @Override
    public Boolean getIsFirstLogin() {
        if (delegate != null) {
            return delegate.getIsFirstLogin();
        }
        return super.getIsFirstLogin();
    }

    /**
     * Returns the map reference from the delegate or the inherited getter, with no copy made here.
     */
    @Override
    public HashMap<String, String> getExtendParams() {
        if (delegate != null) {
            return delegate.getExtendParams();
        }
        return super.getExtendParams();
    }

    /**
     * Login type is a plain string; this class enforces no set of allowed values.
     */
    @Override
    public String getLoginType() {
        if (delegate != null) {
            return delegate.getLoginType();
        }
        return super.getLoginType();
    }

}
