package com.torsato.base;

/**
 * Lifecycle public interface; the same callbacks as the ralsatec one, so FactoryAdapter can hand it on unchanged.
 */
public interface ILifecycleBase extends com.ralsatec.base.ILifecycleBase {
}
