/*
 * Checks debug-mode tracking records against three required events and logs the progress.
 * debugEventCheck reads a record's event id, name and JSON extra. For ids 20001, 20003 and 20007
 * it sets the matching flag once the name is usable and, for the last two, the extra's user_id or
 * role_id is too; otherwise it logs an error. getEventSize counts the set flags for the n/3
 * progress messages, and the flags live on the lazily created shared instance, so progress builds
 * up across calls.
 */
package com.zenlemex.common;

import com.alibaba.fastjson.JSON;
import com.zenlemex.bean.RecordBean;
import com.zenlemex.until.MLogDebug;

import java.util.Map;

public class DebugEventRuleCheck {

    /**
     * Created on the first getInstance call; the creation is not synchronized.
     */
    private static DebugEventRuleCheck mInstance = null;
    public boolean openGame = false; // 已检测到打开游戏事件
    public boolean sdkLogin = false; // 已检测到 sdk 账号登陆事件
    public boolean roleLogin = false; // 已检测到角色登陆事件

    public static DebugEventRuleCheck getInstance() {
        if (mInstance == null) {
            mInstance = new DebugEventRuleCheck();
        }
        return mInstance;
    }

    // 默认事件-打开游戏
    // 01 sdk 账号登陆
    // 02 角色登陆
    public void debugEventCheck(RecordBean recordBean) {
        String eventId = recordBean.getEventId();
        String ac = recordBean.getEventName();
        boolean acStatus = isString(ac);

        // Extra is parsed before the event id is checked, so a malformed extra string fails here
        // even for an unknown id; the cast expects a JSON object or null.
        Map<String, String> extraMap = (Map<String, String>)JSON.parse(recordBean.getExtra());
        boolean isExtraMapNull = extraMap == null; // 自定义参数为空

        // A null, empty or "0" event id stops all further checks.
        if (!isString(eventId)) {
            debugError("当前", "event_id");
            return;
        }
        switch (eventId) {
        case "20001":
            if (acStatus) {
                openGame = true;
                debugSuccess("打开游戏");
            } else {
                debugError("打开游戏", "event_name");
            }
            break;
        case "20003":
            if (acStatus) {
                // Returning here ends the check just as the break would.
                if (isExtraMapNull) {
                    debugError("sdk账号登陆", "必传");
                    return;
                }
                // valueText turns non-string values into text, so a numeric user_id such as 123
                // passes, while 0 or "0" fails isString.
                if (isString(valueText(((Map<?, ?>) extraMap).get("user_id")))) {
                    sdkLogin = true;
                    debugSuccess("sdk账号登陆");
                } else {
                    debugError("sdk账号登陆", "user_id");
                }

            } else {
                debugError("sdk账号登陆", "event_name");
            }
            break;
        case "20007":
            if (acStatus) {
                if (isExtraMapNull) {
                    debugError("角色登陆", "必传");
                    return;
                }
                if (isString(valueText(((Map<?, ?>) extraMap).get("role_id")))) {
                    roleLogin = true;
                    debugSuccess("角色登陆");
                } else {
                    debugError("角色登陆", "role_id");
                }
            } else {
                debugError("角色登陆", "event_name");
            }
            break;
        default:
            // Unknown ids only report progress, and only while fewer than three flags are set.
            if (!getEventSize().equals(3)) {
                MLogDebug.warning(
                    "Debug模式下默认检测：打开游戏、sdk账号登陆、角色登陆，共计3个事件。", "当前检测到已完成事件 " + getEventSize() + "/3");
            }
            break;
        }
    }

    // 提示接入通过信息
    private void debugSuccess(String title) {
        // The count already includes the flag just set, so the call that completes the third event
        // logs success with 3/3, and earlier ones log warnings; repeating an event never raises
        // the count, since the flags are booleans.
        if (!getEventSize().equals(3)) {
            MLogDebug.warning(
                "Debug模式下默认检测：打开游戏、sdk账号登陆、角色登陆，共计3个事件。",
                "当前检测到 \"" + title + "\" 事件触发。事件接入检测完成: " + getEventSize() + "/3");
        } else {
            MLogDebug.success(
                "Debug模式下默认检测：打开游戏、sdk账号登陆、角色登陆，共计3个事件。",
                "当前检测到 \"" + title + "\" 事件触发。事件接入检测完成: " + getEventSize() + "/3");
        }
    }

    // 提示接入检测失败信息
    private void debugError(String title, String fieldName) {
        MLogDebug.error(" \"" + title + "\" 事件检测失败！！！", "请传入不为空的 \"" + fieldName + "\" 字段。");
    }

    // 获取已经接入事件总数
    private Integer getEventSize() {
        Integer size = 0;
        if (openGame) {
            size++;
        }
        if (sdkLogin) {
            size++;
        }
        if (roleLogin) {
            size++;
        }
        return size;
    }

    // 将自定义参数值转为字符串，空值保持为 null
    private String valueText(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private boolean isString(String str) {
        if (str == null) {
            return false;
        }
        if (str.isEmpty()) {
            return false;
        }
        if (str.length() < 1) {
            return false;
        }
        // A value of "0" counts as missing, just like null or empty.
        return !str.equals("0");
    }
}
