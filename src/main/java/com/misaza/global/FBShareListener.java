package com.misaza.global;

/**
 * Alias of the ralsatec share listener, so hero callers can pass their own implementations
 * straight through.
 */
public interface FBShareListener extends com.ralsatec.global.FBShareListener {
}
