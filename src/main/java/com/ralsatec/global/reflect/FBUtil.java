/*
 * Forwards activity results and share requests to an optional social integration class by
 * reflection, so the SDK runs whether or not that class is packaged. Each call looks the class up
 * by name, finds a declared method with an exact parameter list and invokes it as static. If the
 * class is missing the call does nothing. Any reflection or target failure is printed and
 * swallowed, without reaching the listener.
 */
package com.ralsatec.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ralsatec.global.FBShareListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBUtil {
    private static final String TAG = "hgsdk." + FBUtil.class.getSimpleName();

    /**
     * Returns null when the class is absent; the forwarding methods then return without effect.
     */
    public static Class<?> getFacebookUtil() {
        Class<?> cls = null;
        try {
            Logger.d(TAG, "getFacebookUtil");
            cls = Class.forName("com.ralsatec.global.third.facebook.FacebookUtil");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getFacebookUtil...return null");
        } catch (Exception e) {
        }
        return cls;
    }

    /**
     * The cast is unchecked, so a loaded class that does not extend BaseThird is not rejected
     * here.
     */
    public static Class<? extends BaseThird> getThirdFB() {
        Class<? extends BaseThird> cls = null;
        try {
            Logger.d(TAG, "getThirdFB");
            cls = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.facebook.ThirdFB");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdFB...return null");
        } catch (Exception e) {
        }
        return cls;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }

            // The lookup must use the primitive int type, not Integer, to match the target's
            // signature.
            Method showMethod = cls.getDeclaredMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class});
            // The class object passed as receiver is ignored by Method.invoke for static methods;
            // were the target an instance method, the call would throw and be caught below.
            showMethod.invoke(cls, requestCode, resultCode, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openFBShareLink(Activity activity, String contentTitle, String contentDescription, String contentUrl, String imageUrl, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }

            Method showMethod = cls.getDeclaredMethod("openFBShareLink", new Class[]{Activity.class, String.class, String.class, String.class, String.class, FBShareListener.class});
            // The target receives contentUrl first, then title, description and imageUrl, an order
            // unlike this method's own parameters. All four are String, so reflection cannot
            // detect a change in that order.
            showMethod.invoke(cls, activity, contentUrl, contentTitle, contentDescription, imageUrl, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openFBSharePhoto(Activity activity, Bitmap bitmap, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }

            Method showMethod = cls.getDeclaredMethod("openFBSharePhoto", new Class[]{Activity.class, Bitmap.class, FBShareListener.class});
            // Errors thrown by the target arrive wrapped in InvocationTargetException and are only
            // printed, so the listener is not called from this path.
            showMethod.invoke(cls, activity, bitmap, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the photo share, with a video Uri; an absent class returns without calling
     * the listener.
     */
    public static void openFBShareVideo(Activity activity, Uri videoUri, FBShareListener listener) {
        try {
            Class<?> cls = getFacebookUtil();
            if (cls == null) {
                return;
            }

            Method showMethod = cls.getDeclaredMethod("openFBShareVideo", new Class[]{Activity.class, Uri.class, FBShareListener.class});
            showMethod.invoke(cls, activity, videoUri, listener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
