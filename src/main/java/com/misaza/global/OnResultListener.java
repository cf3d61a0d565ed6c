package com.misaza.global;

/**
 * Alias of the ralsatec result listener that every hero wrapper below accepts and forwards.
 */
public interface OnResultListener extends com.ralsatec.global.OnResultListener {
}
