/*
 * Dynamic-proxy handler. Every call on a proxy built with it goes to
 * DeviceIdentifier.onProxyRetCall, with the stored listener, proxy, method and arguments, and the
 * call returns null.
 */
package com.ralsatec.utils;

import com.ralsatec.listener.IResultListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final public class ListenerInvocationHandler implements InvocationHandler {

    public final IResultListener listener;

    public ListenerInvocationHandler(IResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        DeviceIdentifier.onProxyRetCall(listener, proxy, method, args);

        return null;
    }
}
