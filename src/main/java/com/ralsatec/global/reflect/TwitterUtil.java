/*
 * Forwards Twitter setup, activity results and sharing calls to an optional helper module located
 * by class name, so the SDK keeps working when the module is not packaged. Every forwarding method
 * looks the helper class up again and returns silently if it is absent. Otherwise it finds and
 * invokes a static method of the same name with exactly the declared parameter types. Failures,
 * including exceptions thrown inside the helper, are printed rather than passed to the caller, so
 * a call that did nothing looks the same as one that worked.
 */
package com.ralsatec.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.ralsatec.global.listener.IPermissionsPromptListener;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TwitterUtil {
  private static final String TAG = "hgsdk." + TwitterUtil.class.getSimpleName();
  /**
   * Returns the module's BaseThird subclass for the caller's own use, or null when the class is
   * missing or another Exception occurs while loading it.
   */
  public static Class<? extends BaseThird> getThirdTwitter() {
    Class<? extends BaseThird> twitter = null;
    try {
      Logger.d(TAG, "getThirdTwitter");
      twitter = (Class<? extends BaseThird>) Class.forName("com.ralsatec.global.third.tweet.ThirdTwitter");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getThirdTwitter...return null");
      return null;
    } catch (Exception e) {
    }
    return twitter;
  }

  public static Class<?> getTweetComposerUtils() {
    Class<?> tweetComposer = null;
    try {
      Logger.d(TAG, "getTweetComposerUtils");
      tweetComposer = Class.forName("com.ralsatec.global.third.tweet.TweetComposerUtils");
    } catch (ClassNotFoundException e) {
      Logger.d(TAG, "getTweetComposerUtils...return null");
      return null;
    } catch (Exception e) {
    }
    return tweetComposer;
  }

  public static void init(Activity activity, String consumerKey, String consumerSecret) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      // The lookup matches on the full parameter list, so Activity, String, String here must equal
      // the helper's declaration; any mismatch ends in NoSuchMethodException and a printed stack
      // trace.
      Method m = c.getDeclaredMethod("init", new Class[]{
              Activity.class,
              String.class,
              String.class});
      m.invoke(c, activity, consumerKey, consumerSecret);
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

  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      // Primitive int.class is needed to match int parameters; invoke unwraps the boxed
      // requestCode and resultCode for the call.
      Method m = c.getDeclaredMethod("onActivityResult", new Class[]{
              Activity.class,
              int.class,
              int.class,
              Intent.class});
      m.invoke(c, activity, requestCode, resultCode, data);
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

  public static void shareImage2Tweets(Activity activity, String filePath, String summary) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      Method m = c.getDeclaredMethod("shareImage2Tweets", new Class[]{
              Activity.class,
              String.class,
              String.class});
      m.invoke(c, activity, filePath, summary);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void shareImage2TwitterFriends(Activity activity, String filePath) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      Method m = c.getDeclaredMethod("shareImage2TwitterFriends", new Class[]{
              Activity.class,
              String.class});
      m.invoke(c, activity, filePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void shareText2Tweets(Activity activity, String msg) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      Method m = c.getDeclaredMethod("shareText2Tweets", new Class[]{
              Activity.class,
              String.class});
      m.invoke(c, activity, msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void shareText2TwitterFriends(Activity activity, String content) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      Method m = c.getDeclaredMethod("shareText2TwitterFriends", new Class[]{
              Activity.class,
              String.class});
      m.invoke(c, activity, content);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void shareTextImage(Activity activity, String text, Bitmap bitmap) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      // Takes a Bitmap rather than a file path, so the helper's signature must list Bitmap as its
      // third parameter.
      Method m = c.getDeclaredMethod("shareTextImage", new Class[]{Activity.class, String.class, Bitmap.class});
      m.invoke(c, activity, text, bitmap);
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

  public static void twitterShare(Activity activity, Bitmap shareImg, IPermissionsPromptListener permissionsPromptListener) {
    try {
      Class c = getTweetComposerUtils();
      if (c == null) {
        return;
      }
      Method m = c.getDeclaredMethod("twitterShare", new Class[]{Activity.class, Bitmap.class, IPermissionsPromptListener.class});
      m.invoke(c, activity, shareImg, permissionsPromptListener);
    } catch (Exception e) {
      // Logs only the message through android.util.Log before the stack trace; for a failure
      // inside the helper the real exception is the wrapper's cause.
      Log.d(TAG, "twitterShare...ex:" + e.getMessage());
      e.printStackTrace();
    }


  }
}
