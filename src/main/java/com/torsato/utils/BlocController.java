package com.torsato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsatec.ExtendType;
import com.ralsatec.RalsaTec;
import com.ralsatec.ShareSdk;
import com.ralsatec.bean.SdkInfo;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.browser.Browser;
import com.ralsatec.listener.IShareListener;
import com.ralsatec.utils.SdkManager;

import java.util.HashMap;

/**
 * Bloc community features. The feature pages open in the core browser as "bloc.&lt;feature&gt;" pages; the float view
 * goes through the channel's extend API; a feature, entrance or red dot is available when the init info's extend
 * params switch it on ("bloc_&lt;name&gt;" = "1").
 */
public class BlocController {

    private static final String TAG = "frameLib.BlocController";

    private static volatile BlocController instance;

    private boolean debugMode = false;
    private String[] serverUrl = new String[0];
    private boolean forbidFloat = false;

    private BlocController() {
    }

    public static BlocController getInstance() {
        if (instance == null) {
            synchronized (BlocController.class) {
                if (instance == null) {
                    instance = new BlocController();
                }
            }
        }
        return instance;
    }

    public boolean getBlocDebugMode() {
        return debugMode;
    }

    public void setBlocDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public String[] getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String[] serverUrl) {
        this.serverUrl = serverUrl == null ? new String[0] : serverUrl;
    }

    public void setIsForbidFloat(boolean isForbid) {
        forbidFloat = isForbid;
    }

    public void initBlocSdk(Activity context) {
        Log.d(TAG, "initBlocSdk debug:" + debugMode);
        SdkManager.getInstance().setActivity(context);
    }

    /* ------------------------------ 浮标 ------------------------------ */

    public void initFloatView(Activity context, String phone, int x, int y, int size) {
        Log.d(TAG, "initFloatView " + phone + " " + x + "," + y + " " + size);
        showFloatView(context);
    }

    public void showFloatView(Activity context) {
        if (forbidFloat) {
            Log.d(TAG, "float forbidden");
            return;
        }
        RalsaTec.getInstance().callExtendApi(context, ExtendType.SHOW_FLOAT);
    }

    public void hideFloatView(Activity context) {
        RalsaTec.getInstance().callExtendApi(context, ExtendType.HIDE_FLOAT);
    }

    public void showBindPhoneFloat(Activity context) {
        RalsaTec.getInstance().callExtendApi(context, ExtendType.BIND_PHONE);
    }

    public void hideBindPhoneFloat(Activity context) {
        RalsaTec.getInstance().callExtendApi(context, ExtendType.HIDE_FLOAT);
    }

    /* ------------------------------ 入口 ------------------------------ */

    public boolean isShowEntrance(Context context, String position) {
        return isSwitchedOn("entrance_" + position);
    }

    public boolean isShowRedPot(Context context, String position) {
        return isSwitchedOn("red_" + position);
    }

    public void showEntrance(Activity context, String position) {
        showPage(context, "entrance_" + position);
    }

    public void showEntrance(Activity context, String position, String serverId) {
        showPage(context, "entrance_" + position + "?serverId=" + serverId);
    }

    /* ------------------------------ 功能页 ------------------------------ */

    public boolean isActivityAvailable(Activity context) {
        return isSwitchedOn("activity");
    }

    public boolean isMatchAvailable(Activity context) {
        return isSwitchedOn("match");
    }

    public boolean isMinGameAvailable(Activity context) {
        return isSwitchedOn("min_game");
    }

    public boolean isProduceAwardAvailable(Activity context) {
        return isSwitchedOn("produce_award");
    }

    public boolean isProduceForumAvailable(Activity context) {
        return isSwitchedOn("produce_forum");
    }

    public boolean isProduceZoneAvailable(Activity context) {
        return isSwitchedOn("produce_zone");
    }

    public boolean isPullNewAvailable(Activity context) {
        return isSwitchedOn("pull_new");
    }

    public boolean isStrategyAvailable(Activity context) {
        return isSwitchedOn("strategy");
    }

    public void showActivity(Activity context) {
        showPage(context, "activity");
    }

    public void showClub(Activity context) {
        showPage(context, "club");
    }

    public void showMatch(Activity context) {
        showPage(context, "match");
    }

    public void showMinGame(Activity context) {
        showPage(context, "min_game");
    }

    public void showPray(Activity context) {
        showPage(context, "pray");
    }

    public void showProduceAward(Activity context) {
        showPage(context, "produce_award");
    }

    public void showProduceForum(Activity context) {
        showPage(context, "produce_forum");
    }

    public void showProduceZone(Activity context) {
        showPage(context, "produce_zone");
    }

    public void showPullNew(Activity context) {
        showPage(context, "pull_new");
    }

    public void showShop(Activity context) {
        showPage(context, "shop");
    }

    public void showStrategy(Activity context) {
        showPage(context, "strategy");
    }

    /**
     * System share opens the system chooser with the text and link; otherwise the core share with mediaType as the
     * share mode.
     */
    public void share(Activity context, ShareInfo shareInfo, boolean isSystemShare, int mediaType, IShareListener shareListener) {
        if (isSystemShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String text = shareInfo == null ? "" : shareInfo.getText();
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getUrl())) {
                text = TextUtils.isEmpty(text) ? shareInfo.getUrl() : text + " " + shareInfo.getUrl();
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, shareInfo == null ? "" : shareInfo.getTitle()));
            return;
        }
        ShareSdk.getInstance().share(context, mediaType, shareInfo, shareListener);
    }

    private void showPage(Activity context, String feature) {
        Browser.showWithUrl(context, "bloc." + feature, null);
    }

    private boolean isSwitchedOn(String name) {
        SdkInfo sdkInfo = SdkManager.getInstance().getSdkInfo();
        if (sdkInfo == null) {
            return false;
        }
        HashMap<String, String> params = sdkInfo.getExtendParams();
        return params != null && "1".equals(params.get("bloc_" + name));
    }
}
