/*
 * Steps of a login flow, recorded as flags in StatusManager.
 */
package com.ralsatec.status;

public enum LoginStatus {
    PRE_TOKEN,
    CHECK_LOGIN,
    URL_INIT,
    URL_LOGIN,
    URL_PAY,
    START_LOGIN

}
