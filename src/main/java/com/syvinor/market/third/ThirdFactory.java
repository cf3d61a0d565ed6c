/*
 * Builds a channel's object by reflection, using the channel's class and its public Context
 * constructor, then calls init with the config map. Exceptions are printed. The result is null if
 * there is no class or construction failed, but the built object if init threw.
 */
package com.syvinor.market.third;

import android.content.Context;

import com.syvinor.market.third.interfaces.IThird;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ThirdFactory {
    public static IThird create(Context context, ThirdChannel channel,Map<String, Object> thirdConfig) {
        BaseThird third = null;
        try {
            Class<? extends BaseThird> cls = channel.getThirdClass();
            if(cls == null) return null;
            Constructor<? extends BaseThird> c = cls.getConstructor(Context.class);
            third = c.newInstance(context);
            third.init(thirdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return third;
    }
}
