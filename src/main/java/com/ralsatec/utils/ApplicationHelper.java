/*
 * Keeps one process-wide Application, either set with setApplication or fetched once by reflection
 * on the framework's ActivityThread and then cached.
 */
package com.ralsatec.utils;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class ApplicationHelper {
    static private Application application = null;

    public static Application getApplication() {
        if (null != application) {
            return application;
        }
        // Only a non-null result is cached, because loadApplication never returns null and throws
        // NullPointerException instead.
        application = loadApplication();
        return application;
    }

    private static Application loadApplication() {
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Object obj = forName.getMethod("currentActivityThread").invoke((Object) null);
            Object app = forName.getMethod("getApplication").invoke(obj);
            // This NullPointerException is not among the caught types, so it leaves the method
            // directly; reflection failures are printed and end in the same exception below.
            if (null == app) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
