/*
 * Wraps a JSONObject together with a random UUID created for each instance. Its accessors are
 * lenient: they log JSON errors and return defaults instead of throwing. Subclasses fill the JSON
 * either from a builder or from UTF-8 bytes. asByteArray turns the JSON back into UTF-8 bytes
 * through toString, so a null JSON becomes an empty array.
 */
package com.ralsatec.cloudgame.bean;

import com.ralsatec.error.ErrorUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 远程数据基类
 */
public abstract class RemoteBase {
    /**
     * May be null, for example after a failed byte parse; every reader and put below checks for
     * that before touching it.
     */
    public JSONObject json;
    public final String uuid;

    public RemoteBase() {
        // A fresh random id for each instance, so two wrappers of the same JSON still carry
        // different uuids.
        uuid = UUID.randomUUID().toString();
        json = new JSONObject();
    }

    public RemoteBase(JSONObject json) {
        uuid = UUID.randomUUID().toString();
        this.json = json;
    }

    @Override
    public String toString() {
        return null != getJson() ? getJson().toString() : "";
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String getUuid() {
        return uuid;
    }

    public JSONObject getJson(byte[] bytes) {
        try {
            // Any failure is logged and gives null, including a null array or text that is not a
            // JSON object.
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Throwable e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return null;
    }


    public Object opt(String name) {
        return this.opt(name, (Object) null);
    }

    public Object opt(String name, Object defaultValue) {
        // The default is used only when json is null; a missing key yields null from
        // JSONObject.opt.
        return null != json ? json.opt(name) : defaultValue;
    }

    public Object get(String name) {
        return this.get(name, (Object) null);
    }

    public Object get(String name, Object defaultValue) {
        try {
            if (null != json) {
                // A missing key makes get throw; the exception is logged and the method falls
                // through to defaultValue.
                return json.get(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getString(String name) {
        try {
            if (null != json) {
                return json.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getInt(String name) {
        try {
            if (null != json) {
                return json.getInt(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0 comes back for a missing or unreadable key as well as for a real zero, so callers
        // cannot tell these apart.
        return 0;
    }

    public RemoteBase put(String name, Object value) {
        try {
            if (null != json) {
                // Does nothing when json is null, and returns this either way so calls can be
                // chained.
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public byte[] asByteArray() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }
}
