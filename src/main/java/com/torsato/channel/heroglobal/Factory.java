/*
 * Creates the wrapped channel factory once and hands out this package's singleton wrappers for
 * lifecycle, pay, SDK and user calls. Each wrapper's getInstance fetches its delegate through
 * getDelegateFactory, so whichever wrapper is touched first builds the shared delegate factory.
 */
package com.torsato.channel.heroglobal;

import com.torsato.base.IFactoryBase;
import com.torsato.base.ILifecycleBase;
import com.torsato.base.IPayBase;
import com.torsato.base.ISdkBase;
import com.torsato.base.IUserBase;

public class Factory implements IFactoryBase {

    private static com.ralsatec.channel.ultraglobal.Factory sDelegate;

    /**
     * Synchronized lazy creation; the SdkListener is attached before the delegate factory is
     * returned, so every caller gets a factory that already has its listener.
     */
    public static synchronized com.ralsatec.channel.ultraglobal.Factory getDelegateFactory() {
        if (sDelegate == null) {
            sDelegate = new com.ralsatec.channel.ultraglobal.Factory();
            sDelegate.setDelegateListener(new SdkListener());
        }
        return sDelegate;
    }

    @Override
    public ILifecycleBase getLifecycle() {
        return Lifecycle.getInstance();
    }

    @Override
    public IPayBase getPay() {
        return Pay.getInstance();
    }

    @Override
    public ISdkBase getSdk() {
        return Sdk.getInstance();
    }

    @Override
    public IUserBase getUser() {
        return User.getInstance();
    }
}
