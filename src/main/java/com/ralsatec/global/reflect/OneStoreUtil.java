/*
 * Bridges the SDK to an optional OneStore module that is found by class name at run time, so the
 * SDK still runs when that module is absent. Lookups return null when the class is missing, and
 * init and queryPurchasesAsync then return quietly. Otherwise those two call the helper's
 * same-named static methods through reflection and print any failure. verifyOneStoreReceipts posts
 * order data to the server and reduces the reply to "success" or "fail" for the listener.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.httplibrary.ResponseCallback;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.RequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * oneStore工具类
 */
public class OneStoreUtil {
  private static final String TAG = "hgsdk." + OneStoreUtil.class.getSimpleName();
  /**
   * Looks the helper class up on every call; a ClassNotFoundException logs and yields null, and
   * any other Exception also leaves null.
   */
  public static Class<?> getOneStoreUtils() {
    Class<?> oneStore = null;
    try {
      Logger.d(TAG, "getOneStoreUtils");
      oneStore = Class.forName("com.ralsatec.global.third.onestore.ThirdOneStoreUtil");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getOneStoreUtils...return null");
      return null;
    } catch (Exception e) {
    }
    return oneStore;
  }

  public static Class<? extends BaseThird> getThirdOneStore() {
    Class<? extends BaseThird> oneStore = null;
    try {
      Logger.d(TAG, "getThirdOneStore");
      oneStore = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.onestore.ThirdOneStore");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getThirdOneStore...return null");
      return null;
    } catch (Exception e) {
    }
    return oneStore;
  }

  public static void init(String packageName) {
    try {
      Class c = getOneStoreUtils();
      if (c == null) {
        return;
      }
      // getDeclaredMethod needs the exact parameter list, here one String. Passing the Class
      // object as receiver works only if the target method is static; otherwise invoke throws
      // IllegalArgumentException, which the last catch prints.
      Method init = c.getDeclaredMethod("init", new Class[]{String.class});
      init.invoke(c, packageName);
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

  public static void queryPurchasesAsync(Context context) {
    try {
      Logger.d(TAG, "oneStore..startQueryTimer");
      Class c = getOneStoreUtils();
      if (c == null) {
        return;
      }

      Method init = c.getDeclaredMethod("queryPurchasesAsync", new Class[]{Context.class});
      init.invoke(c, context);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * 通知服务器 oneStore 订单
   */
  public static void verifyOneStoreReceipts(Context context, HashMap<String, Object> params, final IResultListener resultListener) {
    RequestHelper.post(context, ServerAddresses.Endpoint.NOTIFY_ONE_STORE_ORDER.getFullUrl(), params, new ResponseCallback<BaseResult>() {
      @Override
      public BaseResult getResponseResultObject() {
        return new BaseResult();
      }

      @Override
      public void onSuccess(BaseResult responseObj, boolean isCached) {
        Logger.d(TAG, "NotifyOrder onSuccess code=" + responseObj.getCode() + ", msg=" + responseObj.getMsg());
        // Only a server code of 0 counts as success; any other code, like a transport failure
        // below, reports "fail", and resultListener must be non-null.
        resultListener.onRet(responseObj.getCode() == 0 ? "success" : "fail");
      }

      @Override
      public void onFailure(int statusCode, String errMsg) {
        Logger.d(TAG, "NotifyOrder onFailure code=" + statusCode + ", err=" + errMsg);
        resultListener.onRet("fail");
      }
    });

  }
}
