/*
 * Contract that each reflected callback target fulfils to receive the raw arguments of a proxied
 * method.
 */
package com.zenlemex.until.getreflex;

public interface BdcReflexCallbackListener {
    void bdcCallback(Object[] value);
}
