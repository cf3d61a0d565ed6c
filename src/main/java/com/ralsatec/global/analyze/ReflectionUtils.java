/*
 * Invokes methods by name through reflection, either on an instance or statically on a class found
 * by name or loaded through BusinessHelper.loadClass. Each helper makes the method accessible,
 * invokes it and returns its result, with primitive results boxed. On a lookup or invocation
 * failure it prints the stack trace and returns null, so null can mean either a failure or a null
 * result.
 */
package com.ralsatec.global.analyze;

import android.text.TextUtils;

import com.ralsatec.global.business.BusinessHelper;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Object invokeMethod(Object obj, String methodName, Object[] args) {
        if (obj == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        // Parameter types come from the runtime classes of args, so they must match the declared
        // signature exactly: an Integer argument finds a method taking Integer, not int. A null
        // element throws inside the try, and the call returns null.
        Class clazz = obj.getClass();
        try {
            Class[] argsClass = null;
            if (args != null) {
                argsClass = new Class[args.length];
                for (int i = 0, j = args.length; i < j; i++) {
                    argsClass[i] = args[i].getClass();
                }
            }
            // getDeclaredMethod searches only the runtime class itself, so inherited methods are
            // not found; a null argsClass looks up a method with no parameters.
            Method method = clazz.getDeclaredMethod(methodName, argsClass);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeMethodWithTypes(Object obj, String methodName, Object[] args, Class<?>[] types) {
        if (obj == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = obj.getClass();
        try {
            Method method = null;
            // Explicit types allow primitive parameters such as int.class; args must still line up
            // with them in count and order.
            method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStaticMethod(String apkPath, String className, String methodName, Object[] args, Class<?>... types) {
        try {
            final Class<?> clazz = BusinessHelper.loadClass(apkPath, className);
            // getMethod finds only public methods, inherited ones included. Passing null as the
            // receiver works only for static methods; an instance method throws, and the call
            // returns null.
            Method method = clazz.getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStaticMethodByName(String className, String methodName, Object[] args, Class<?>... types) {
        if (className == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            // Class.forName resolves the name through the calling class's loader, whereas
            // invokeStaticMethod goes through BusinessHelper.loadClass with an apk path.
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
