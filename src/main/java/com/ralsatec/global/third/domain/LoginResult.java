/*
 * Holds the outcome of a third-party sign-in. It stores the channel, the identity fields (uid,
 * username, openId, phone, email), the access token with its expiry value, and a map of extra
 * values. Callers build it with one of the constructors and then fill it through setters. The
 * setters for access token, channel, expiry and uid return this so they can be chained, while the
 * other setters return nothing.
 */
package com.ralsatec.global.third.domain;

import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.third.ThirdChannel;

import java.util.HashMap;
import java.util.Map;

public class LoginResult extends BaseResult
{
    private String accessToken;
    private long expiresIn;
    /**
     * This map is final and created per instance, so it is never null, and putExtra and both
     * getExtra overloads work on this same map.
     */
    private final Map<String, Object> extra = new HashMap<>();
    private ThirdChannel channel;
    private String uid;
    private String username;
    private String openId;
    private String phone;
    private String email;

    public LoginResult()
    {
    }

    public LoginResult(ThirdChannel channel)
    {
        this.channel = channel;
    }

    /**
     * Channel and the profile fields stay null for the caller to set afterwards.
     */
    public LoginResult(String uid, String accessToken, long expiresIn)
    {
        this.uid = uid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public ThirdChannel getChannel()
    {
        return channel;
    }

    public String getEmail()
    {
        return email;
    }

    public long getExpiresIn()
    {
        return expiresIn;
    }

    /**
     * Returns null both when the key is absent and when null was stored under it.
     */
    public Object getExtra(String key)
    {
        return extra.get(key);
    }

    /**
     * Returns the live map, so any change the caller makes to it is seen by this object.
     */
    public Map<String, Object> getExtra()
    {
        return extra;
    }

    public String getOpenId()
    {
        return openId;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getUid()
    {
        return uid;
    }

    public String getUsername()
    {
        return username;
    }

    public void putExtra(String key, Object value)
    {
        extra.put(key, value);
    }

    public LoginResult setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
        return this;
    }

    public LoginResult setChannel(ThirdChannel channel)
    {
        this.channel = channel;
        return this;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public LoginResult setExpiresIn(long expiresIn)
    {
        this.expiresIn = expiresIn;
        return this;
    }

    public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public LoginResult setUid(String uid)
    {
        this.uid = uid;
        return this;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
