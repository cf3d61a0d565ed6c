/*
 * Looks up the optional Play Games integration class by name so callers can tell whether it is
 * packaged: it returns that BaseThird subclass, or null when the class is missing or loading it
 * throws another Exception.
 */
package com.ralsatec.global.reflect;

import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

public class PlayGameUtil {
    private static final String TAG = "hgsdk." + PlayGameUtil.class.getSimpleName();
    public static Class<? extends BaseThird> getThirdPlayGame() {
        Class<? extends BaseThird> playGame = null;
        try {
            Logger.d(TAG, "getThirdGoogle");
            playGame = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.playgame.ThirdPlayGame");
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "getThirdGoogle...return null");
            return null;
        } catch (Exception e) {
        }
        return playGame;
    }
}
