/*
 * Compact form of a Session used for AccountStore's file. It keeps four fields, converts to and
 * from JSON under the single-letter keys a to d, and sorts by most recent login first.
 */
package com.ralsatec.global.oversea;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord implements Comparable<SessionRecord> {
    public long lastLoginTime;
    public String loginName;
    public int sdkUserId;
    public String password;

    public SessionRecord(Session ss) {
        loginName = ss.loginName;
        password = ss.password;
        lastLoginTime = ss.lastLoginTime;
        sdkUserId = ss.sdkUserId;
    }

    /**
     * Missing keys fall back to org.json defaults: an empty string for the two strings and 0 for
     * the two numbers.
     */
    public SessionRecord(JSONObject json) {
        loginName = json.optString("a");
        password = json.optString("b");
        lastLoginTime = json.optLong("c");
        sdkUserId = json.optInt("d");
    }

    @Override
    public int compareTo(SessionRecord another) {
        // A null argument sorts after this record.
        if (another == null) {
            return -1;
        }
        // This is reversed numeric order: a later lastLoginTime returns -1 and so sorts earlier.
        if (lastLoginTime == another.lastLoginTime) {
            return 0;
        } else if (lastLoginTime > another.lastLoginTime) {
            return -1;
        } else {
            return 1;
        }
    }

    public String getUpperLoginName() {
        // Upper-casing makes the file key ignore case, and a null name maps to an empty string
        // rather than null.
        return loginName == null ? "" : loginName.toUpperCase();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("a", loginName);
        json.put("b", password);
        json.put("c", lastLoginTime);
        json.put("d", sdkUserId);
        return json;
    }

    public Session toSession() {
        Session session = new Session();
        session.loginName = loginName;
        session.sdkUserId = sdkUserId;
        session.autoLogin = 1;
        session.lastLoginTime = lastLoginTime;
        session.password = password;
        return session;
    }

    public String toJsonString() {
        try {
            return toJson().toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string on failure, and parseRecords later skips entries that decode
            // to empty.
            return "";
        }
    }
}
