/*
 * Serves as the handler of a dynamic proxy, passing every call on that proxy, together with the
 * stored listener, to DeviceIdentifier.onProxyRetCallAlt and always returning null to the caller.
 */
package com.ralsatec.utils;

import com.ralsatec.listener.IResultListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ResultListenerHandler implements InvocationHandler
{
    public final IResultListener        listener;

    public ResultListenerHandler(IResultListener listener) {

        this.listener   = listener;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        DeviceIdentifier.onProxyRetCallAlt(this.listener, proxy, method, args);
        return null;
    }
}
