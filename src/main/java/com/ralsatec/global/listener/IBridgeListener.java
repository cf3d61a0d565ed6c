/*
 * Generic single-method callback that turns a Params value into a Result.
 */
package com.ralsatec.global.listener;

public interface IBridgeListener<Result, Params> {
    Result onBridge(Params params);
}
