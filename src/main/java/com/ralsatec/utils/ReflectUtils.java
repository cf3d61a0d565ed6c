package com.ralsatec.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls static methods of a class known only by name. Methods are matched by name and argument
 * count, and by argument type where an argument is not null.
 */
public class ReflectUtils {
    private final String className;

    private ReflectUtils(String className) {
        this.className = className;
    }

    public static ReflectUtils of(String className) {
        return new ReflectUtils(className);
    }

    /** Invokes the static method; throws when the class or a fitting method is absent. */
    public Object call(String methodName, Object... args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Object[] params = args == null ? new Object[0] : args;
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterTypes().length != params.length) {
                continue;
            }
            if (fits(method.getParameterTypes(), params)) {
                return method.invoke(null, params);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
