/*
 * Gives out the channel's lifecycle, pay, SDK and user implementations through IFactoryBase, using
 * each class's getInstance. It also lets a caller install a ListenerProvider in the global
 * ListenerRegistry.
 */
package com.ralsatec.channel.ultraglobal;

import com.ralsatec.base.IFactoryBase;
import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.base.IPayBase;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.base.IUserBase;

import ultra.bridge.ListenerProvider;
import ultra.bridge.ListenerRegistry;

public class Factory implements IFactoryBase {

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

    /**
     * The provider goes into the ListenerRegistry singleton, so it applies process-wide and not to
     * this factory alone.
     */
    public void setDelegateListener(ListenerProvider provider) {
        ListenerRegistry.getInstance().setProvider(provider);
    }
}
