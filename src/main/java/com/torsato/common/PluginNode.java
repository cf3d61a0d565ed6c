package com.torsato.common;

/**
 * Plugin trigger points; the names match com.ralsatec.common.PluginNode one by one (PluginUtils maps them by name).
 */
public enum PluginNode {
    ON_APPLICATION_ATTACH,
    ON_APPLICATION_CREATE,
    ON_SPLASH_INIT,
    ON_CREATE,
    ON_AGREE_PROTOCOL,
    AFTER_INIT,
    AFTER_LOGIN,
    AFTER_PAY,
    AD_OPERATION,
    ON_ACTIVITY_RESULT,
    ON_DESTROY
}
