/*
 * Builds the list of agreement documents (user, privacy and an optional rules page) from URLs held
 * in Global and localized names, and delivers it to a dialog or an IProtocolListener. Listener
 * results are always posted to the main thread through dispatchResult. fetchAndNotify first
 * requests SDK init when its Config step is not done and builds the list only after that init
 * succeeds.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralsatec.global.R;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.listener.IProtocolListener;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.ui.dialog.ProtocolsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolDialogs {
    /**
     * Returns true once the dialog is queued on the main thread, not once it is shown; a code with
     * no entry or an empty URL gives false.
     */
    public static boolean showProtocolPage(Activity activity, String code) {
        // code is matched against the p_key_id values p_type_user, p_type_privacy and p_type_rule.
        String url = getProtocolUrl(activity, code);
        if (TextUtils.isEmpty(url)) {
            Logger.e("hgsdk.pu", "url is empty");
            return false;
        }

        CommonUtils.runOnMainThread(activity, () -> {
            DialogManager.ParamMap<String, Object> params = DialogManager.newParams();
            params.with("protocol_url", url);
            DialogManager.showDialog(activity, ProtocolsDialog.class, params);
        });
        return true;
    }

    public static List<Map<String, String>> getProtocolItems(Context context) {
        return buildProtocolItems(context);
    }

    public static void notifyListener(Context context, IProtocolListener listener, List<Map<String, String>> list) {
        dispatchResult(context, listener, list);
    }

    public static void fetchAndNotify(Context context, IProtocolListener listener) {
        if (listener == null) {
            return;
        }
        List<Map<String, String>> list;
        // Until the Config init step is done, the list is built inside the init callback instead;
        // an init failure reports null to the listener.
        if (!InitStateTracker.isDone(InitStateTracker.InitStep.Config)) {
            try {
                SdkInitManager.requestInit(context, new SdkInitManager.InitCallback() {
                    @Override
                    public void onSuccess(ControlInfo controlInfo, boolean isRetry) {
                        notifyListener(context, listener, getProtocolItems(context));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        notifyListener(context, listener, null);
                    }
                });
                // The callback path delivers the result, so falling through here would notify the
                // listener twice.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // If requestInit itself throws, the listener still receives a null list.
                list = null;
            }
        } else {
            list = buildProtocolItems(context);
        }
        dispatchResult(context, listener, list);
    }

    /**
     * Always holds the user and privacy entries, even when their URLs are empty, plus a rules
     * entry only when its URL is non-empty, so the list has 2 or 3 maps with keys p_key_id,
     * p_key_url and p_key_name.
     */
    public static List<Map<String, String>> buildProtocolItems(Context context) {
        List<Map<String, String>> list = new ArrayList<>();

        Map<String, String> obj = new HashMap<>();
        obj.put("p_key_id", "p_type_user");
        obj.put("p_key_url", Global.getInstance().getUserAgrUrl());
        obj.put("p_key_name", context.getString(ResUtils.id(context, R.string.hg_str_user_agreement)));
        list.add(obj);

        obj = new HashMap<>();
        obj.put("p_key_id", "p_type_privacy");
        obj.put("p_key_url", Global.getInstance().getPrivacyAgrUrl());
        obj.put("p_key_name", context.getString(ResUtils.id(context, R.string.hg_str_personnel_agreement)));
        list.add(obj);

        if (!TextUtils.isEmpty(Global.getInstance().getRuleAgrUrl())) {
            obj = new HashMap<>();
            obj.put("p_key_id", "p_type_rule");
            obj.put("p_key_url", Global.getInstance().getRuleAgrUrl());
            obj.put("p_key_name", context.getString(ResUtils.id(context, R.string.hg_str_rule_agreement)));
            list.add(obj);
        }
        return list;
    }

    public static String getProtocolUrl(Context context, String code) {
        for (Map<String, String> itm : buildProtocolItems(context)) {
            // A null code never matches and so gives the empty string.
            if (itm.get("p_key_id").equals(code)) {
                return itm.get("p_key_url");
            }
        }
        return "";
    }

    /**
     * The null check sits inside the posted task because notifyListener can be called directly
     * with any listener.
     */
    public static void dispatchResult(Context context, IProtocolListener listener, List<Map<String, String>> list) {
        CommonUtils.runOnMainThread(context, () -> {
            if (listener != null) {
                listener.onResult(list);
            }
        });
    }
}
