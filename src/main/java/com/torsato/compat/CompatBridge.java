/*
 * Helpers that let ralsatec objects and callbacks stand in where torsato interfaces are expected.
 * Two dynamic-proxy builders forward each interface call to a target object: wrapExcept matches by
 * the exact Method invoked, and wrapByName matches by method name alone. Two factory methods
 * present ralsatec identify listeners as torsato ones. The login variant maps the torsato login
 * and switch-account listeners held by TorsaTo back to their RalsaTec counterparts before
 * forwarding.
 */
package com.torsato.compat;

import com.torsato.TorsaTo;
import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.IIdentifyLoginListener;
import com.torsato.listener.IIdentifyPayListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.IPayListener;
import com.ralsatec.RalsaTec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CompatBridge {

    /**
     * Same as wrapExcept with no exempt instance. A null object still yields null.
     */
    public static <T> T wrap(Class<T> className, Object object) {
        return wrapExcept(className, object, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T wrapExcept(Class<T> className, Object object, T except) {
        if (object == null) {
            return null;
        }
        // Identity comparison, not equals. The exempt instance itself is handed back as is instead
        // of being proxied.
        if (object == except) {
            return except;
        }
        // The proxy uses the target's class loader and implements only className. The target must
        // be an instance of each invoked Method's declaring type, including Object methods, or
        // Method.invoke throws IllegalArgumentException.
        return (T) Proxy.newProxyInstance(object.getClass().getClassLoader(),
                new Class[]{className},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return method.invoke(object, args);
                    }
                });
    }

    // Dispatches each proxy call to the first declared method of the target with the same name.
    @SuppressWarnings("unchecked")
    public static <T> T wrapByName(Class<T> className, Object object) {
        if (object == null) {
            return null;
        }
        return (T) Proxy.newProxyInstance(object.getClass().getClassLoader(),
                new Class[]{className},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Method invokeMethod = null;
                        // getDeclaredMethods lists only methods declared on the target's own
                        // class, not inherited ones, and in no particular order. Argument types
                        // are not compared, so with overloads the method that gets picked is not
                        // fixed.
                        Method[] methods = object.getClass().getDeclaredMethods();
                        for (int i = 0; i < methods.length; i++) {
                            if (method.getName().equals(methods[i].getName())) {
                                invokeMethod = methods[i];
                                break;
                            }
                        }

                        if (invokeMethod != null) {
                            return invokeMethod.invoke(object, args);
                        }
                        // With no same-named method, the call ends in a bare RuntimeException. For
                        // example, toString on the proxy fails this way when the target class does
                        // not declare toString.
                        throw new RuntimeException();
                    }
                });
    }

    /**
     * Listener matching uses identity against TorsaTo's listeners as registered at callback time,
     * not at wrap time.
     */
    public static IIdentifyLoginListener adaptIdentifyLoginListener(com.ralsatec.listener.IIdentifyLoginListener listener) {
        return new IIdentifyLoginListener() {
            @Override
            public void onResult(ILoginListener listenerAdapter, UserInfo userInfo, String channelId, int errorCode, String ext) {
                com.ralsatec.listener.ILoginListener listenerReal = null;

                if (listenerAdapter == TorsaTo.getInstance().getLoginListener()) {
                    listenerReal = RalsaTec.getInstance().getLoginListener();
                } else if (listenerAdapter == TorsaTo.getInstance().getSwitchAccountListener()) {
                    listenerReal = RalsaTec.getInstance().getSwitchAccountListener();
                } else {
                    // Any other listener drops the result without calling the wrapped ralsatec
                    // listener.
                    return;
                }

                listener.onResult(listenerReal, userInfo, channelId, errorCode, ext);
            }
        };
    }

    public static IIdentifyPayListener adaptIdentifyPayListener(com.ralsatec.listener.IIdentifyPayListener listener) {
        return new IIdentifyPayListener() {
            @Override
            public void onResult(IPayListener listenerAdapter, OrderInfo orderInfo, RoleInfo roleInfo, String channelId, int errorCode, String ext) {
                // Unlike the login variant, no listener translation happens here, and every
                // argument goes through unchanged.
                listener.onResult(listenerAdapter, orderInfo, roleInfo, channelId, errorCode, ext);
            }
        };
    }
}
