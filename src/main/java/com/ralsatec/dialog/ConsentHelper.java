package com.ralsatec.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.ThreadUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A stack of core page dialogs per activity: the newest one shows; closing it can bring back the one
 * below. Calls may come from any thread; the work runs on the main thread.
 */
public class ConsentHelper {
    private static final String TAG = "frameLib.ch";

    private static final Map<Activity, Deque<BaseDialog2>> STACKS = new WeakHashMap<>();

    /** Arguments handed to a dialog before it shows. */
    public static class Args {
        private final Map<String, Object> values = new HashMap<>();

        public Args put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Map<String, Object> toMap() {
            return values;
        }
    }

    public static Args createDialogArgs() {
        return new Args();
    }

    private static synchronized Deque<BaseDialog2> stack(final Activity activity) {
        Deque<BaseDialog2> stack = STACKS.get(activity);
        if (stack == null) {
            stack = new ArrayDeque<>();
            if (activity.isDestroyed()) {
                return stack;
            }
            STACKS.put(activity, stack);
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        synchronized (ConsentHelper.class) {
                            STACKS.remove(activity);
                        }
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
        return stack;
    }

    /** Creates the dialog through its (Activity) constructor, hides the one below and shows it. */
    public static void showDialog(final Activity activity, final Class<? extends BaseDialog2> dialogClass, final Args args) {
        if (activity == null || dialogClass == null) {
            Log.e(TAG, "showDialog without activity or dialog class");
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity.isFinishing()) {
                        return;
                    }
                    BaseDialog2 dialog = dialogClass.getConstructor(Activity.class).newInstance(activity);
                    dialog.bindArguments(args == null ? new HashMap<String, Object>() : args.toMap());
                    Deque<BaseDialog2> stack = stack(activity);
                    BaseDialog2 below = stack.peek();
                    if (below != null && below.isShowing()) {
                        below.hide();
                    }
                    stack.push(dialog);
                    dialog.show();
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        });
    }

    /** Closes the top dialog. */
    public static void dismissCurrent(final Activity activity) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseDialog2 top = stack(activity).poll();
                if (top != null && top.isShowing()) {
                    top.dismiss();
                }
            }
        });
    }

    /** Shows the dialog now on top again. */
    public static void showPrevious(final Activity activity) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseDialog2 top = stack(activity).peek();
                if (top != null && !top.isShowing()) {
                    top.show();
                }
            }
        });
    }

    /** Closes every dialog of the activity. */
    public static void dismiss(final Activity activity) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Deque<BaseDialog2> stack = stack(activity);
                BaseDialog2 dialog;
                while ((dialog = stack.poll()) != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
