/*
 * Looks up the optional ThirdLine class by name and returns null when it cannot be loaded, so
 * callers can treat the module as absent.
 */
package com.ralsatec.global.reflect;

import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

public class LineUtil {

    private static final String TAG = "hgsdk." + LineUtil.class.getSimpleName();


    public static Class<? extends BaseThird> getThirdLine() {
        try {
            Logger.d(TAG, "getThirdLine");
            Class cl = Class.forName("com.ralsatec.global.third.line.ThirdLine");
            return cl;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdLine...return null");
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
