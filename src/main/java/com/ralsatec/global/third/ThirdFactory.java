/*
 * Builds a channel object by reflection: it finds the class's constructor that takes an Activity,
 * creates the instance, then calls init with the given parameters. Any reflection or init
 * exception is logged and swallowed, so callers get null instead of an exception.
 */
package com.ralsatec.global.third;

import android.app.Activity;

import com.ralsatec.global.third.interfaces.IThird;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class ThirdFactory {
    /**
     * 根据ThirdChannel创建第三方实例
     */
    public static IThird createThird(Activity activity, ThirdChannel channel, Map<String, Object> initParams) {
        BaseThird t = null;
        try {
            Class<? extends BaseThird> tc = channel.getThirdClass();
            // A channel with no mapped class returns null without logging anything.
            if (tc == null) {
                return null;
            }
            // The class needs a public constructor taking exactly an Activity; otherwise
            // getConstructor throws and null is returned.
            t = tc.getConstructor(Activity.class).newInstance(activity);
            // If init throws, the instance built on the previous line is still returned.
            t.init(initParams);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("ThirdFactory createThird exception "+e.toString());
        }
        return t;
    }

    /**
     * 根据class创建第三方实例
     */
    public static IThird createThird(Activity activity, Class<? extends BaseThird> c, Map<String, Object> initParams) {
        BaseThird t = null;
        try {
            t = c.getConstructor(Activity.class).newInstance(activity);
            t.init(initParams);
        } catch (Exception e) {
        	Logger.d("ThirdFactory createThird exception "+e.toString());
        }
        return t;
    }
}
