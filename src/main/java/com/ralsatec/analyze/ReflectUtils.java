/*
 * Reflection helpers that read and write fields and call methods by name, forcing access with
 * setAccessible. The field helpers search up the class hierarchy, while the method helpers look
 * only at the target's own declared methods or at its public ones, inherited ones included. Every
 * helper except invokeStaticByName catches its exceptions, prints them and returns null, so a null
 * result means either failure or a null return; invokeStaticByName passes exceptions on so its
 * caller can tell setup failed.
 */
package com.ralsatec.analyze;

import android.text.TextUtils;

import com.ralsatec.compat.CompatHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object getField(Object target, String fieldName) {
        if (target == null || TextUtils.isEmpty(fieldName)) return null;
        Class<?> clazz = target.getClass();
        // Searches the runtime class, then each superclass up to but not including Object, and
        // returns the first field with that name; an absent field and a null value both give null.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field f = clazz.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(target);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Parameter types are taken from the arguments' runtime classes and must match exactly, and
     * only methods declared on the target's own class are found, not inherited ones.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        if (target == null || TextUtils.isEmpty(methodName)) return null;
        Class<?> clazz = target.getClass();
        try {
            Class<?>[] types = null;
            // A null argument array leaves types null, which getDeclaredMethod treats as no
            // parameters, so null means a parameterless method.
            if (args != null) {
                types = new Class<?>[args.length];
                for (int i = 0; i < args.length; i++) {
                    types[i] = args[i].getClass();
                }
            }
            Method m = clazz.getDeclaredMethod(methodName, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used when the runtime class of an argument differs from the declared parameter type, as with
     * a dynamic proxy passed for an interface parameter.
     */
    public static Object invokeDeclaredMethod(Object target, String methodName, Object[] args, Class<?>[] paramTypes) {
        if (target == null || TextUtils.isEmpty(methodName)) return null;
        Class<?> clazz = target.getClass();
        try {
            Method m = clazz.getDeclaredMethod(methodName, paramTypes);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokePublicMethod(Object target, String methodName, Object[] args) {
        if (target == null || TextUtils.isEmpty(methodName)) return null;
        Class<?> clazz = target.getClass();
        try {
            Class<?>[] types = null;
            if (args != null) {
                types = new Class<?>[args.length];
                for (int i = 0; i < args.length; i++) {
                    types[i] = args[i].getClass();
                }
            }
            // getMethod searches public methods, inherited ones included, unlike invokeMethod, but
            // still matches the exact runtime classes of the arguments.
            Method m = clazz.getMethod(methodName, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>... paramTypes) {
        if (className == null || TextUtils.isEmpty(methodName)) return null;
        try {
            // The class is loaded by its fully qualified name, and null is passed as the receiver
            // because the method is static.
            Class<?> clazz = Class.forName(className);
            Method m = clazz.getMethod(methodName, paramTypes);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the class through CompatHelper.forName from the two given values, then calls a
     * public static method; nothing is caught here.
     */
    public static Object invokeStaticByName(String enc1, String enc2, String methodName, Object[] args, Class<?>... paramTypes) throws Exception {
        Class<?> clazz = CompatHelper.forName(enc1, enc2);
        Method m = clazz.getMethod(methodName, paramTypes);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static void setField(Object target, String fieldName, Object value) {
        if (target == null || TextUtils.isEmpty(fieldName)) return;
        Class<?> clazz = target.getClass();
        // Sets the first field with that name found from the runtime class upward; if no class has
        // it, the call returns silently with nothing changed.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field f = clazz.getDeclaredField(fieldName);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (Exception ignored) {
            }
        }
    }
}
