package com.ralsatec.listener;

/**
 * One string result. The core's own type over the global SDK's result listener, so the core can hand
 * its listeners to the global SDK unchanged.
 */
public interface IResultListener extends com.ralsatec.global.listener.IResultListener {
}
