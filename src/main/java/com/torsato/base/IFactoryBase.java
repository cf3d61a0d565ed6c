/*
 * Declares one getter each for the SDK, user, payment and lifecycle components.
 */
package com.torsato.base;

/**
 * Factory public interface
 */
public interface IFactoryBase {

    ISdkBase getSdk();

    IUserBase getUser();

    IPayBase getPay();

    ILifecycleBase getLifecycle();
}
