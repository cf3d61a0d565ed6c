/*
 * Exposes a lazily created singleton whose methods fetch the BlocController singleton anew on
 * every call, pass their arguments straight through and return its result unchanged; the
 * exceptions are the version getters and three availability checks. The class keeps no state of
 * its own beyond the single instance and a log tag. Settings such as the debug mode, server URLs
 * and the forbid-float flag therefore live in BlocController and are read back from there. Version
 * information is hard-coded here rather than taken from the controller.
 */
package com.torsato;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torsato.utils.BlocController;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;

public class BlocSdk {

    private static final String TAG = "frameLib.BlocSdk";

    /**
     * Declared volatile so that a thread reading a non-null value also sees the fully constructed
     * object; without it the double-checked locking in getInstance could hand out a partly
     * initialised instance.
     */
    private static volatile BlocSdk instance;

    private BlocSdk() {
    }

    public static BlocSdk getInstance() {
        // The unlocked check lets every call after the first return without taking the lock; the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (BlocSdk.class) {
                if (instance == null) {
                    instance = new BlocSdk();
                }
            }
        }
        return instance;
    }

    public boolean getBlocDebugMode() {
        return BlocController.getInstance().getBlocDebugMode();
    }

    public String[] getServerUrl() {
        return BlocController.getInstance().getServerUrl();
    }

    public int getVersionCode() {
        return 46102;
    }

    public String getVersionDesc() {
        return getVersionName() + "_" + getVersionCode() + "_" + 20240226 + "_" + 1056;
    }

    public String getVersionName() {
        return "4.6.1.2";
    }

    public void hideBindPhoneFloat(Activity context) {
        BlocController.getInstance().hideBindPhoneFloat(context);
    }

    public void hideFloatView(Activity context) {
        BlocController.getInstance().hideFloatView(context);
    }

    public void initBlocSdk(Activity context) {
        BlocController.getInstance().initBlocSdk(context);
    }

    public void initFloatView(Activity context, int x, int y, int size) {
        // Same as the five-argument overload with the phone argument fixed to the literal "phone".
        BlocController.getInstance().initFloatView(context, "phone", x, y, size);
    }

    public void initFloatView(Activity context, String phone, int x, int y, int size) {
        BlocController.getInstance().initFloatView(context, phone, x, y, size);
    }

    public boolean isActivityAvailable(Activity context) {
        return BlocController.getInstance().isActivityAvailable(context);
    }

    public boolean isClubAvailable(Activity context) {
        // Only logs and reports true for any activity, including null, without asking
        // BlocController; isPrayAvailable and isShopAvailable behave the same way, while their
        // show methods do forward to the controller.
        Log.d(TAG, "isClubAvailable");
        return true;
    }

    public boolean isMatchAvailable(Activity context) {
        return BlocController.getInstance().isMatchAvailable(context);
    }

    public boolean isMinGameAvailable(Activity context) {
        return BlocController.getInstance().isMinGameAvailable(context);
    }

    public boolean isPrayAvailable(Activity context) {
        Log.d(TAG, "isPrayAvailable");
        return true;
    }

    public boolean isProduceAwardAvailable(Activity context) {
        return BlocController.getInstance().isProduceAwardAvailable(context);
    }

    public boolean isProduceForumAvailable(Activity context) {
        return BlocController.getInstance().isProduceForumAvailable(context);
    }

    public boolean isProduceZoneAvailable(Activity context) {
        return BlocController.getInstance().isProduceZoneAvailable(context);
    }

    public boolean isPullNewAvailable(Activity context) {
        return BlocController.getInstance().isPullNewAvailable(context);
    }

    public boolean isShopAvailable(Activity context) {
        Log.d(TAG, "isShopAvailable");
        return true;
    }

    /**
     * The position string is handed to BlocController untouched; this class does no validation, so
     * empty or null positions get whatever handling the controller gives them.
     */
    public boolean isShowEntrance(Context context, String position) {
        return BlocController.getInstance().isShowEntrance(context, position);
    }

    public boolean isShowRedPot(Context context, String position) {
        return BlocController.getInstance().isShowRedPot(context, position);
    }

    public boolean isStrategyAvailable(Activity context) {
        return BlocController.getInstance().isStrategyAvailable(context);
    }

    public void setBlocDebugMode(boolean isDebug) {
        BlocController.getInstance().setBlocDebugMode(isDebug);
    }

    public void setIsForbidFloat(boolean isForbid) {
        BlocController.getInstance().setIsForbidFloat(isForbid);
    }

    public void setServerUrl(String[] serverUrl) {
        BlocController.getInstance().setServerUrl(serverUrl);
    }

    /**
     * Marked deprecated but still fully functional: it forwards every argument, including the
     * share listener, to BlocController unchanged.
     */
    @Deprecated
    public void share(Activity context, ShareInfo shareInfo, boolean isSystemShare, int mediaType, IShareListener shareListener) {
        BlocController.getInstance().share(context, shareInfo, isSystemShare, mediaType, shareListener);
    }

    public void showActivity(Activity context) {
        BlocController.getInstance().showActivity(context);
    }

    public void showBindPhoneFloat(Activity context) {
        BlocController.getInstance().showBindPhoneFloat(context);
    }

    public void showClub(Activity context) {
        Log.d(TAG, "showClub");
        BlocController.getInstance().showClub(context);
    }

    public void showEntrance(Activity context, String position) {
        BlocController.getInstance().showEntrance(context, position);
    }

    public void showEntrance(Activity context, String position, String serverId) {
        BlocController.getInstance().showEntrance(context, position, serverId);
    }

    public void showFloatView(Activity context) {
        BlocController.getInstance().showFloatView(context);
    }

    public void showMatch(Activity context) {
        BlocController.getInstance().showMatch(context);
    }

    public void showMinGame(Activity context) {
        BlocController.getInstance().showMinGame(context);
    }

    public void showPray(Activity context) {
        Log.d(TAG, "showPray");
        BlocController.getInstance().showPray(context);
    }

    public void showProduceAward(Activity context) {
        BlocController.getInstance().showProduceAward(context);
    }

    public void showProduceForum(Activity context) {
        BlocController.getInstance().showProduceForum(context);
    }

    public void showProduceZone(Activity context) {
        BlocController.getInstance().showProduceZone(context);
    }

    public void showPullNew(Activity context) {
        BlocController.getInstance().showPullNew(context);
    }

    public void showShop(Activity context) {
        Log.d(TAG, "showShop");
        BlocController.getInstance().showShop(context);
    }

    public void showStrategy(Activity context) {
        BlocController.getInstance().showStrategy(context);
    }

}
