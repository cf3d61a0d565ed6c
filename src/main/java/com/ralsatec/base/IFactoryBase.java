/*
 * Hands out the lifecycle, payment, SDK and user components as one set.
 */
package com.ralsatec.base;

public interface IFactoryBase {
    ILifecycleBase getLifecycle();
    IPayBase getPay();
    ISdkBase getSdk();
    IUserBase getUser();
}
