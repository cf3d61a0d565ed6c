package com.misaza.global.listener;

/**
 * Adds nothing to the ralsatec interface; it only makes the type reachable under the com.misaza
 * package.
 */
public interface IResultListener extends com.ralsatec.global.listener.IResultListener {

}
