/*
 * Reaches an optional vivo module by class name. One lookup returns its BaseThird subclass for the
 * caller, and the other returns its utility class, whose static initVivoSdk receives the context
 * and app id through reflection.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VivoUtil {
  private static final String TAG = "hgsdk." + VivoUtil.class.getSimpleName();

  public static Class<? extends BaseThird> getThirdVivo() {
    Class<? extends BaseThird> vivo = null;
    try {
      Logger.d(TAG, "getThirdVivo");
      vivo = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.vivo.ThirdVivo");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getThirdVivo...return null");
      return null;
    } catch (Exception e) {
    }
    return vivo;
  }

  /**
   * Returns null when the class is missing, and also when loading it throws any other Exception,
   * which is swallowed.
   */
  public static Class<?> getThirdVivoUtil() {
    Class<?> thirdVivoUtil = null;
    try {
      Logger.d(TAG, "getThirdVivoUtil");
      thirdVivoUtil = Class.forName("com.ralsatec.global.third.vivo.ThirdVivoUtil");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getThirdVivoUtil...return null");
      return null;
    } catch (Exception e) {
    }
    return thirdVivoUtil;
  }

  /**
   * Returns without doing anything when the utility class is absent. Lookup failures and
   * exceptions thrown by the module's initVivoSdk are printed and never rethrown, so callers
   * cannot tell whether initialisation ran.
   */
  public static void initVivoSdk(Context context, String appId) {
    try {
      Logger.d(TAG, "initVivoSdk");
      Class<?> vivoUtil = getThirdVivoUtil();
      if (vivoUtil == null) {
        return;
      }
      Method method = vivoUtil.getDeclaredMethod("initVivoSdk", Context.class, String.class);
      method.invoke(vivoUtil, context, appId);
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
