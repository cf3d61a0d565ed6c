package com.ralsatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.PayInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.dialog.ThemedDialog;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.listener.ICommonListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Thread hand-offs, app facts, beans built from server replies, and the small prompts of the core.
 */
public class ThreadUtils {
    private static final String TAG = "frameLib.tu";

    /** App config asset: {"version": ..., "permissions": [{"name","icon","des"}]}. */
    private static final String APP_CONFIG_ASSET = "ralsatec_app.json";
    private static final String KEY_PERMISSION_VERSION = "hu_permission_version";
    private static final String KEY_AGREEMENTS = "hu_agreements";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Posts to the main thread, after what is already queued. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app config shipped in the assets, or null when there is none. */
    public static JSONObject getConfig(Context context) {
        try (InputStream in = context.getAssets().open(APP_CONFIG_ASSET)) {
            return new JSONObject(StreamUtils.readUtf8(in));
        } catch (Exception e) {
            Log.d(TAG, "no app config");
            return null;
        }
    }

    /** The config version whose permission notice was last confirmed ("" when none). */
    public static String getSavedVersion(Context context) {
        return String.valueOf(PrefStore.get(context, KEY_PERMISSION_VERSION, ""));
    }

    /** Remembers the config version whose permission notice was confirmed. */
    public static void saveVersion(Context context, String version) {
        PrefStore.put(context, KEY_PERMISSION_VERSION, version);
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Converted url: the same address over plain http. */
    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.startsWith("https://") ? "http://" + url.substring("https://".length()) : url;
    }

    /** The user of a login verification reply. */
    public static UserInfo createUserInfo(JSONObject json) {
        UserInfo user = new UserInfo();
        user.setUid(json.optString("uid"));
        user.setUsername(json.optString("username"));
        user.setToken(json.optString("token"));
        user.setChannelToken(json.optString("channelToken"));
        user.setIsFirstLogin(json.optInt("isFirstLogin", 0) == 1);
        user.setLoginType(json.optString("loginType"));
        user.setServerMessage(json.toString());
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, ext.optString(key));
            }
            user.setExtendParams(map);
        }
        return user;
    }

    /** The server order of an order-creation reply. */
    public static PayInfo createPayInfo(JSONObject json, OrderInfo orderInfo, String cid) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(json.optString("orderId"));
        payInfo.setCpOrderId(orderInfo.getCpOrderId());
        payInfo.setProductId(orderInfo.getGoodsId());
        payInfo.setCid(cid);
        orderInfo.setSdkOrderId(payInfo.getOrderId());
        return payInfo;
    }

    /** Tells the player to verify their identity; onSuccess once they close the prompt. */
    public static void checkIdStatus(final int idStat, final ICommonListener listener) {
        FlagHolder.identifyDialogShown = true;
        showPrompt("hu_text_real_name_tips", "hu_text_go_real_name", idStat, listener);
    }

    /** The play-time banner's button: the real-name prompt. */
    public static void checkRealNameStatus(final int mode, final ICommonListener listener) {
        showPrompt("hu_text_not_enough_time", "hu_text_go_real_name", mode, listener);
    }

    /** One-button confirm; onSuccess when tapped. */
    public static void showConfirm(final Context context, final String button, final ICommonListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ThemedDialog dialog = new ThemedDialog(context)
                            .setTitleText(ResourceUtils.getString(context, "hu_text_kind_tips"))
                            .setSingleButton(button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (listener != null) {
                                        listener.onSuccess(0, button);
                                    }
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    if (listener != null) {
                        listener.onFailed(-1, e.getMessage());
                    }
                }
            }
        });
    }

    private static void showPrompt(final String message, final String button, final int code, final ICommonListener listener) {
        final Activity activity = SdkManager.getInstance().getActivity();
        if (activity == null) {
            if (listener != null) {
                listener.onFailed(code, "no activity");
            }
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ThemedDialog dialog = new ThemedDialog(activity)
                            .setTitleText(ResourceUtils.getString(activity, "hu_text_kind_tips"))
                            .setMessage(ResourceUtils.getString(activity, message))
                            .setSingleButton(ResourceUtils.getString(activity, button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (listener != null) {
                                        listener.onSuccess(code, message);
                                    }
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                    if (listener != null) {
                        listener.onFailed(code, e.getMessage());
                    }
                }
            }
        });
    }

    /** Keeps the agreement urls of the init reply. */
    public static void saveAgreement(Context context, JSONObject agreements) {
        PrefStore.put(context, KEY_AGREEMENTS, agreements.toString());
    }
}
