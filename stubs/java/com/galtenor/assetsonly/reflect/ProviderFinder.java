/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * Reflection on the framework's ActivityThread: the current thread object, its bound application data and that data's
 * content providers. Each lookup gives null where the field or class is not there.
 */
package com.galtenor.assetsonly.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ProviderFinder {
    public static final FieldRef mBoundApplication = new FieldRef("android.app.ActivityThread", "mBoundApplication");

    private ProviderFinder() {
    }

    public static Object currentActivityThread() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static final class AppBindData {
        public static final FieldRef providers = new FieldRef("android.app.ActivityThread$AppBindData", "providers");

        private AppBindData() {
        }
    }

    /**
     * A field of a framework class, read by reflection.
     */
    public static final class FieldRef {
        private final String className;
        private final String fieldName;

        FieldRef(String className, String fieldName) {
            this.className = className;
            this.fieldName = fieldName;
        }

        public Object get(Object target) {
            try {
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
