/*
 * Static senders that turn each SDK outcome into an android.os.Message and pass it to one Handler.
 * Every method takes the same steps: it skips a null Handler, obtains a pooled Message that
 * targets that Handler with an event code and an optional payload, calls handleMessage directly,
 * and recycles the Message in a finally block. Callers such as SdkEventDispatcher decide which
 * Handler gets which event, while this class fixes the codes and the shapes of the payloads.
 */
package ultra.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers SDK events to a handler synchronously on the calling thread.
 */
public final class ListenerNotifier {
    /**
     * Message codes group by event: 1xx init, 2xx exit, 3xx login, 4xx switch account, 5xx logout,
     * 6xx pay, 8xx delete account, 9xx extend API. Within a group x01 is success, x02 failure and
     * x03 cancel.
     */
    public static void notifyInitFailed(Handler listener, String message) {
        // A null Handler means nobody registered for this event, so the call does nothing and
        // takes no Message from the pool.
        if (listener != null) {
            Message msg = null;
            try {
                // The receiver sees what=102 with obj set to the failure text. For example,
                // notifyInitFailed(h, "timeout") reaches h with what 102 and obj "timeout".
                msg = Message.obtain(listener, 102, message);
                // handleMessage runs the Handler's code at once on this thread and bypasses its
                // Looper, so the result is handled before this method returns.
                listener.handleMessage(msg);
            } finally {
                // Recycling clears the Message and returns it to the pool even when the Handler
                // throws. A receiver must therefore copy what and obj inside handleMessage and
                // must not keep the Message.
                msg.recycle();
            }
        }
    }

    public static void notifyInitSuccess(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                // Success carries no payload, so obj is null and only what=101 matters.
                msg = Message.obtain(listener, 101);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyExitFailed(Handler listener, String message) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 202, message);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyExitSuccess(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 201);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyLoginCancel(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 303);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyLoginFailed(Handler listener, String message) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 302, message);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyLoginSuccess(Handler listener, Activity activity, Bundle bundle) {
        if (listener != null) {
            Message msg = null;
            try {
                // obj is a two-element Object array with the Activity at index 0 and the login
                // Bundle at index 1, so the receiver casts obj to Object[] before reading either.
                msg = Message.obtain(listener, 301, new Object[]{activity, bundle});
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyLogoutFailed(Handler listener, String msg) {
        if (listener != null) {
            Message message = null;
            try {
                message = Message.obtain(listener, 502, msg);
                listener.handleMessage(message);
            } finally {
                message.recycle();
            }
        }
    }

    public static void notifyLogoutSuccess(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 501);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyPayCancel(Handler listener, String cpOrderId) {
        if (listener != null) {
            Message msg = null;
            try {
                // Cancel carries only the game order id, as a plain String in obj. The pay failure
                // and success codes carry a Bundle instead.
                msg = Message.obtain(listener, 603, cpOrderId);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyPayFailed(Handler listener, Bundle bundle) {
        if (listener != null) {
            Message msg = null;
            try {
                // obj is the caller's Bundle, which holds cpOrderId and errMsg when
                // SdkBundles.buildPayErrorBundle built it.
                msg = Message.obtain(listener, 602, bundle);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyPaySuccess(Handler listener, Bundle bundle) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 601, bundle);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifySwitchAccountCancel(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 403);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifySwitchAccountFailed(Handler listener, String msg) {
        if (listener != null) {
            Message message = null;
            try {
                message = Message.obtain(listener, 402,msg);
                listener.handleMessage(message);
            } finally {
                message.recycle();
            }
        }
    }

    public static void notifySwitchAccountSuccess(Handler listener, Activity activity, Bundle bundle) {
        if (listener != null) {
            Message msg = null;
            try {
                // Uses the same payload shape as login success, Object[]{Activity, Bundle}, under
                // code 401.
                msg = Message.obtain(listener, 401, new Object[] {activity, bundle});
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    public static void notifyDeleteAccountSuccess(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                msg = Message.obtain(listener, 801);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }
    public static void notifyDeleteAccountCancel(Handler listener) {
        if (listener != null) {
            Message msg = null;
            try {
                // A delete-account cancel is reported as code 802 with no payload.
                msg = Message.obtain(listener, 802);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }

    /**
     * 9xx extend API: arg1 is the extend-API code; obj is a Bundle on success (901) and the
     * failure text on failure (902).
     */
    public static void notifyExtendResult(Handler listener, int what, int action, Object obj) {
        if (listener != null) {
            Message msg = null;
            try {
                // arg1 carries the action code and arg2 is always 0. what comes from the caller
                // rather than being fixed, so this one sender serves both 901 and 902.
                msg = Message.obtain(listener, what, action, 0, obj);
                listener.handleMessage(msg);
            } finally {
                msg.recycle();
            }
        }
    }
}
