/*
 * Unity player activity that links the game side to the native SDK helpers. onCreate stores itself
 * in the static currentActivity and starts the analytics and marketing SDKs before the Unity base
 * activity is created, so later calls through IgameClass, MarkSDKClass and TASDKClass have an
 * activity to work with. Most public methods are thin forwards to those singletons that return
 * their strings or booleans unchanged. The other lifecycle overrides only delegate to the base
 * class.
 */
package com.meltalix.sdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.misaza.herousdkunitysupport.HeroUSDKUnityPlayerActivity;

import org.json.JSONObject;

public class IgameActivity extends HeroUSDKUnityPlayerActivity {

    /**
     * Set in onCreate. IgameClass reads it as the context for dialogs, notifications, permissions
     * and system services, so those calls need this activity's onCreate to have run.
     */
    public static IgameActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first so it is already set while the SDK initialisation and the base onCreate
        // run.
        currentActivity = this;
        IgameClass.getInstance().initTAAndMarketSDk();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void initSDK() {
        // Reaches IgameClass.onAgree, which initialises TorsaTo with currentActivity.
        Log.i("Tag", "IgameActivity initSDK");
        IgameClass.getInstance().onAgree();
    }

    /**
     * Returns a JSON string with top, bottom, left and right safe insets, all 0 unless a display
     * cutout reports other values. Below API 28, without a decor view, or when no root insets are
     * attached yet, the all-zero object is returned. For example, a cutout with a 96 px top inset
     * gives top 96 and the other three 0.
     */
    public String requestScreenSafeInsetTop() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("top", 0);
            jsonObject.put("bottom", 0);
            jsonObject.put("left", 0);
            jsonObject.put("right", 0);

        } catch (Exception e) {

        }
        if (Build.VERSION.SDK_INT < 28)
            return jsonObject.toString();

        // P 及以上的版本
        final View rootView = getWindow().getDecorView();
        if (rootView == null)
            return jsonObject.toString();

        try {
            jsonObject.put("top", 0);
        } catch (Exception e) {
        }
        final WindowInsets insets = rootView.getRootWindowInsets();
        if (insets == null)
            return jsonObject.toString();
        // getDisplayCutout returns null on screens without a cutout. The resulting exception is
        // swallowed by the catch below, so the earlier zeros stay in place.
        final DisplayCutout cutout_P = insets.getDisplayCutout();
        try {
            jsonObject.put("top", cutout_P.getSafeInsetTop());
            jsonObject.put("bottom", cutout_P.getSafeInsetBottom());
            jsonObject.put("left", cutout_P.getSafeInsetLeft());
            jsonObject.put("right", cutout_P.getSafeInsetRight());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * Notification calls forward to IgameClass, which keeps the scheduled entries keyed by idPush.
     */
    public void removeAllNotification() {
        IgameClass.getInstance().removeAllNotification();
    }

    public void removeNotificationByPushId(int idPush) {
        IgameClass.getInstance().removeNotificationByPushId(idPush);
    }

    public void sendNotification(String title, String body, double timeSend, int idPush, boolean isCycle) {
        IgameClass.getInstance().sendNotification(title, body, timeSend, idPush, isCycle);
    }
    public String getConfigByName(String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException to the caller.
        return getResources().getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    @Override
    public void requestUDKSetListener(String objectName) {
        // Keeps the base registration and also stores the name in IgameClass as unityGO.
        super.requestUDKSetListener(objectName);
        IgameClass.getInstance().setUnityListenerName(objectName);
    }

    public void requestUsdkExit(String exitTitle, String exitContent, String ok, String cancel){
        // When the channel has its own exit dialog, the base exit flow runs and the four strings
        // are ignored. Otherwise IgameClass shows a dialog that uses them as title, message,
        // confirm label and cancel label.
        if(requestUsdkisChannelHasExitDialog()) {
            super.requestUsdkExit();
        }else{
            IgameClass.getInstance().exit( exitTitle,  exitContent,  ok,  cancel);
        }

    }
    public String getLocationCountry(){
        return IgameClass.getInstance().getLocationCountry();
    }

    public String getLocationLanguage(){
        return IgameClass.getInstance().getLocationLanguage();
    }

    /**
     * The request methods from here on pass their arguments unchanged to the MarkSDKClass or
     * TASDKClass singletons. Event payloads stay as JSON strings and are not parsed in this class.
     */
    public void requestSendAppsflyerEvent(String eventJson) {
        MarkSDKClass.getInstance().sendAppsflyerEvent(eventJson);
    }

    public void requestSendFirebaseEvent(String eventJson) {
        MarkSDKClass.getInstance().sendFirebaseEvent(eventJson);
    }

    public void requestSendFacebookEventWithValues(String eventJson) {
        MarkSDKClass.getInstance().sendFacebookEventWithValues(eventJson);
    }

    public void requestSendAdjustEvent(String eventJson) {
        MarkSDKClass.getInstance().sendAdjustEvent(eventJson);
    }

    public void requestSendUnifiedEvent(String eventJson) {
        MarkSDKClass.getInstance().sendUnifiedEvent(eventJson);
    }

    public void requestTrackRevenue(String eventName, double eventValue, String currency) {
        MarkSDKClass.getInstance().trackRevenue(eventName,eventValue,currency);
    }

    public void requestAFSetAdditionalData(String json) {
        MarkSDKClass.getInstance().af_SetAdditionalData(json);
    }

    public void requestTAEnableAutoTrackEvent(){
        TASDKClass.getInstance().enableAutoTrackEvent();
    }

    /**
     * IgameClass answers this from /proc/cpuinfo and returns an empty string if no hardware line
     * is found or the read fails.
     */
    public String getDeviceCPUModel(){
        return IgameClass.getInstance().getDeviceCPUModel();
    }

    public boolean getDeviceIsSimulator(){
        return IgameClass.getInstance().getDeviceIsSimulator();
    }

    public String getConversionData(){
        return MarkSDKClass.getInstance().getConversionData();
    }
}
