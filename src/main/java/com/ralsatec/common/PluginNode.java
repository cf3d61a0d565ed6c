package com.ralsatec.common;

/**
 * The points of the SDK's life at which registered plugins are invoked.
 */
public enum PluginNode {
    ON_APPLICATION_ATTACH,
    ON_APPLICATION_CREATE,
    ON_CREATE,
    ON_ACTIVITY_RESULT,
    ON_DESTROY,
    ON_SPLASH_INIT,
    ON_AGREE_PROTOCOL,
    AFTER_INIT,
    AFTER_LOGIN,
    AFTER_PAY,
    AD_OPERATION
}
