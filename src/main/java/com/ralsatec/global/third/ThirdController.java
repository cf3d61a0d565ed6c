/*
 * Routes login, pay and share requests to per-channel IThird handlers and forwards Activity
 * callbacks to them. Static entry points keep one controller per Activity in a shared map,
 * creating it on the first login, pay or share. The callback forwarders only look it up, so they
 * do nothing for an Activity that has not used a channel yet. Each controller creates a channel's
 * handler through ThirdFactory once, caches the result (even null) and tracks the last one used in
 * curIThird, which receives the callbacks. onDestroy drops the controller and destroys every
 * cached handler.
 */
package com.ralsatec.global.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.interfaces.IThird;
import com.ralsatec.global.third.interfaces.IThirdController;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.third.interfaces.OnShareListener;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台总控制器
 */
public class ThirdController implements IThirdController {

    /**
     * One controller per Activity. An Activity's entry is removed when its onDestroy runs.
     */
    private static final Map<Activity, IThirdController> thirdControllerHashMap = new HashMap<>();

    /**
     * A null value records that creation failed, so containsKey and not get decides whether to
     * create again; failed channels are not retried.
     */
    private final Map<ThirdChannel, IThird> thirdChannelIThirdMap;//按渠道缓存已创建的第三方平台实例
    /**
     * Only the most recently used handler receives callbacks, so starting a second channel
     * redirects later results away from the first.
     */
    private IThird curIThird;//当前处理的第三方平台
    /**
     * Handed to ThirdFactory each time a handler is created.
     */
    private Activity mActivity;

    public ThirdController(Activity activity) {
        thirdChannelIThirdMap = new HashMap<>();
        curIThird = null;
        mActivity = activity;
    }

    /**
     * 登录第三方平台
     */
    public static void loginThird(Activity activity, ThirdChannel channel, OnLoginListener onLoginListener) {
        // Without an Activity no controller can be found, so failure is reported at once with a
        // null second argument.
        if (activity == null) {

            if (onLoginListener != null) {
                onLoginListener.onLoginFailed(channel, null);
            }
            return;
        }
        // Keyed by the Activity instance, so each Activity gets its own controller and handler
        // cache.
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller == null) {
            controller = new ThirdController(activity);
            thirdControllerHashMap.put(activity, controller);
        }
        // The analytics event is logged before dispatch for every login, including ones that then
        // fail; pay and share log none.
        DataAnalyzeUtils.callChooseLoginType(activity, "1", channel.getTag(), "0");
        controller.login(channel, onLoginListener);
    }

    /**
     * 调用支付（参数一致）
     */
    public static void payThird(Activity activity, ThirdChannel thirdChannel, OrderResult payResult, OnPayListener onPayListener) {
        if (activity == null) {
            if (onPayListener != null) {
                onPayListener.onPayFailed(thirdChannel, null);
            }
            return;
        }
        // Same lookup-or-create step as loginThird, so pay may be the first call that creates an
        // Activity's controller.
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller == null) {
            controller = new ThirdController(activity);
            thirdControllerHashMap.put(activity, controller);
        }
        controller.pay(thirdChannel, payResult, onPayListener);
    }

    /**
     * 调用第三方平台登录的分享
     */
    public static void shareThird(Activity activity, ThirdChannel thirdChannel, OnShareListener onShareListener) {
        if (activity == null) {
            if (onShareListener != null) {
                onShareListener.onShareFailed(thirdChannel, null);
            }
            return;
        }
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller == null) {
            controller = new ThirdController(activity);
            thirdControllerHashMap.put(activity, controller);
        }
        controller.share(thirdChannel, onShareListener);
    }

    /**
     * 统一处理第三方平台的activity 的 onActivityResult
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        // Lookup only: results arriving before any login, pay or share are ignored.
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 统一处理第三方平台的activity 的 onRequestPermissionsResult
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) {
            return;
        }
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 统一处理第三方平台activity的 onNewIntent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller != null) {
            controller.onNewIntent(intent);
        }
    }

    /**
     * 统一处理第三方平台activity 的 onResume
     */
    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller != null) {
            controller.onResume();
        }
    }

    /**
     * 统一处理第三方平台activity 的 onPause
     */
    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        IThirdController controller = thirdControllerHashMap.get(activity);
        if (controller != null) {
            controller.onPause();
        }
    }

    /**
     * 统一处理第三方平台activity 的 onDestroy
     */
    public static void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first means a later login, pay or share on this Activity builds a fresh
        // controller.
        IThirdController controller = thirdControllerHashMap.remove(activity);
        if (controller != null) {
            controller.onDestroy();
        }
    }

    /**
     * 调用第三方平台登录接口
     */
    @Override
    public void login(ThirdChannel thirdChannel, OnLoginListener listener) {
        // Cached path: a channel whose creation failed earlier fails again at once without calling
        // ThirdFactory.
        if (thirdChannelIThirdMap.containsKey(thirdChannel)) {
            curIThird = thirdChannelIThirdMap.get(thirdChannel);
            if (curIThird == null) {
                listener.onLoginFailed(thirdChannel, null);//第三方初始化失败，直接回调
            } else {
                curIThird.login(listener);
            }
        } else {
            // Handlers are built with the global third-party config as it is at first use; later
            // changes do not reach cached handlers.
            curIThird = ThirdFactory.createThird(mActivity, thirdChannel, Global.getInstance().getThirdConfig());
            if (curIThird == null) {
                listener.onLoginFailed(thirdChannel, null);//第三方初始化失败，直接回调
            } else {
                curIThird.login(listener);
            }
            // Stored after the call whatever the result, so a null handler is cached as a failure.
            thirdChannelIThirdMap.put(thirdChannel, curIThird);
        }
    }

    /**
     * 调用第三方平台支付
     */
    @Override
    public void pay(ThirdChannel thirdChannel, OrderResult payResult, OnPayListener listener) {
        // isSupport in the log runs getThirdClass, which may attempt a class load.
        Logger.d("thirdController...pay..thirdChannel.."+thirdChannel.getTag()+"...is support : "+thirdChannel.isSupport());
        if (thirdChannelIThirdMap.containsKey(thirdChannel)) {
            curIThird = thirdChannelIThirdMap.get(thirdChannel);
            if (curIThird == null) {
                listener.onPayFailed(thirdChannel, null);
            } else {
                curIThird.pay(payResult, listener);
            }
        } else {
            curIThird = ThirdFactory.createThird(mActivity, thirdChannel, Global.getInstance().getThirdConfig());
            if (curIThird == null) {
                listener.onPayFailed(thirdChannel, null);
            } else {
                curIThird.pay(payResult, listener);
            }
            thirdChannelIThirdMap.put(thirdChannel, curIThird);
        }
    }

    /**
     * 调用第三方平台的分享
     */
    @Override
    public void share(ThirdChannel thirdChannel, OnShareListener listener) {
        Logger.d("thirdController...share..thirdChannel.."+thirdChannel.getTag()+"...is support : "+thirdChannel.isSupport());
        if (thirdChannelIThirdMap.containsKey(thirdChannel)) {
            curIThird = thirdChannelIThirdMap.get(thirdChannel);
            if (curIThird == null) {
                listener.onShareFailed(thirdChannel, null);
            } else {
                curIThird.share(listener);
            }
        } else {
            curIThird = ThirdFactory.createThird(mActivity, thirdChannel, Global.getInstance().getThirdConfig());
            if (curIThird == null) {
                listener.onShareFailed(thirdChannel, null);
            } else {
                curIThird.share(listener);
            }
            thirdChannelIThirdMap.put(thirdChannel, curIThird);
        }
    }

    /**
     * 处理第三方平台的activity 的 onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Like the other forwards, reaches only the handler used last and does nothing before any
        // login, pay or share.
        if (curIThird != null) {
            curIThird.onCreate(savedInstanceState);
        }
    }

    /**
     * 处理第三方平台activity 的 onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (curIThird != null) {
            curIThird.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理第三方平台activity 的 onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (curIThird != null) {
            curIThird.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 处理第三方平台activity 的 onNewIntent
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (curIThird != null) {
            curIThird.onNewIntent(intent);
        }
    }

    /**
     * Passes resume only to the current handler; onPause below forwards nothing.
     */
    @Override
    public void onResume() {
        if (curIThird != null) {
            curIThird.onResume();
        }
    }

    /**
     * 处理第三方平台activity 的 onPause
     */
    @Override
    public void onPause() {
    }

    /**
     * 处理第三方平台activity 的 onDestroy
     */
    @Override
    public void onDestroy() {
        // Destroys every cached handler, not only the current one, skipping channels whose
        // creation failed.
        for (Map.Entry<ThirdChannel, IThird> thirdEntry : thirdChannelIThirdMap.entrySet()) {
            if (thirdEntry.getValue() != null) {
                thirdEntry.getValue().onDestroy();
            }
        }
        // Clearing the cache means a reused controller would create new handlers on next use.
        thirdChannelIThirdMap.clear();
    }
}
