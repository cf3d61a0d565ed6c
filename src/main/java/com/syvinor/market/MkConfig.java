/*
 * Holds caller settings for the SDK: a string-keyed map of third-party extras plus debug and log
 * flags. The clone is made by Object.clone's field copy, so a clone and its source share one
 * thirdExtras map.
 */
package com.syvinor.market;

import java.util.HashMap;
import java.util.Map;

public class MkConfig implements Cloneable {
    private final Map<String, Object> thirdExtras = new HashMap<>();
    private boolean debug = false;
    private boolean log = false;

    public MkConfig() {
    }

    @Override
    protected Object clone() {
        Object o = null;
        try {
            // Cannot throw here because the class implements Cloneable, so the null return is
            // never reached. The copy is shallow, so thirdExtras is the same map in both objects.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 获取所有第三方的配置
     *
     * @return 返回所有配置
     */
    public Map<String, Object> getThirdConfig() {
        // Returns the live map, not a copy, so edits made through it change this config.
        return this.thirdExtras;
    }

    /**
     * 获取单个第三方的配置
     *
     * @param key 第三方配置key值
     * @return 配置value值
     */
    public Object getThirdExtra(String key) {
        return this.thirdExtras.get(key);
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLog() {
        return log;
    }

    /**
     * 设置第三方配置
     *
     * @param key   key键
     * @param value 值
     * @return 当前所有配置
     */
    public Map<String, Object> putThirdExtra(String key, Object value) {
        thirdExtras.put(key, value);
        return thirdExtras;
    }

    /**
     * 重置配置
     */
    public void reset() {
        // Resets log and the extras but leaves debug unchanged.
        log = false;
        this.thirdExtras.clear();
    }

    /**
     * 设置调试模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 设置是否输出日志
     *
     * @param log 是否输出日志
     */
    public void setLog(boolean log) {
        this.log = log;
    }
}
