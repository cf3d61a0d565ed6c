/*
 * Presents a torsato factory through the ralsatec factory interface. Lifecycle and SDK objects are
 * returned as they are, while pay and user objects are wrapped in PayAdapter and UserAdapter. With
 * a null factory, every getter returns null.
 */
package com.torsato.compat.base;

import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.base.IPayBase;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.base.IUserBase;

public class FactoryAdapter implements com.ralsatec.base.IFactoryBase {

    private final com.torsato.base.IFactoryBase factory;

    public FactoryAdapter(com.torsato.base.IFactoryBase factory) {
        this.factory = factory;
    }

    @Override
    public ILifecycleBase getLifecycle() {
        if (factory != null) {
            return factory.getLifecycle();
        }
        return null;
    }

    @Override
    public IPayBase getPay() {
        if (factory != null) {
            // A fresh adapter is built on every call, and the adapter itself tolerates a null pay
            // object from the factory.
            return new PayAdapter(factory.getPay());
        }
        return null;
    }

    @Override
    public ISdkBase getSdk() {
        if (factory != null) {
            return factory.getSdk();
        }
        return null;
    }

    @Override
    public IUserBase getUser() {
        if (factory != null) {
            return new UserAdapter(factory.getUser());
        }
        return null;
    }
}
