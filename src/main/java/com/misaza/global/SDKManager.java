/*
 * Exposes the game-facing SDK as static methods that hand their arguments to the ralsatec
 * SDKManager and return that call's result, keeping no state apart from the shared config object.
 * getConfig copies the base settings into that shared object rather than forwarding. Both
 * getSkuDetailsList overloads wrap the caller's listener in an ISkuDetailsListenerCompat.
 * startLoginWithAccount is the only method that calls a base method of a different name.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.misaza.global.domain.RoleInfo;
import com.misaza.global.listener.IBridgeListener;
import com.misaza.global.listener.IDataEventListener;
import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.listener.IProtocolListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.listener.ISkuDetailsListenerCompat;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.listener.LoginDlgShowListener;
import com.ralsatec.global.listener.IResultListener;

import java.util.List;
import java.util.Map;

/**
 * Static facade over com.ralsatec.global.SDKManager. Almost every method forwards its arguments
 * unchanged.
 */
public final class SDKManager {
    /**
     * Single instance handed out by every getConfig call. getConfig overwrites its fields in
     * place, so a reference kept by one caller changes whenever anyone calls getConfig again.
     */
    public static final Config config = new Config();

    /**
     * Returns the base SDK's boolean result unchanged; the url is forwarded without any check in
     * this wrapper.
     */
    public static boolean ShowProtocolDialog(Activity activity, String url) {
        return com.ralsatec.global.SDKManager.ShowProtocolDialog(activity, url);
    }

    public static void accountCancellation(Activity activity) {
        com.ralsatec.global.SDKManager.accountCancellation(activity);
    }

    public static void accountPasswordLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.accountPasswordLogin(activity, onResultListener);
    }

    public static void accountUnCancellation(Context context, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.accountUnCancellation(context, onResultListener);
    }

    @Deprecated
    public static void autoLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.autoLogin(activity, onResultListener);
    }

    /**
     * The bindFacebook, bindGoogle, bindLine and bindTwitter wrappers share one shape and differ
     * only in which base method they call; each outcome comes back through the listener.
     */
    public static void bindFacebook(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.bindFacebook(activity, onResultListener);
    }

    public static void bindGoogle(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.bindGoogle(activity, onResultListener);
    }

    public static void bindLine(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.bindLine(activity, onResultListener);
    }

    public static void bindTwitter(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.bindTwitter(activity, onResultListener);
    }

    public static void clearData(Activity activity) {
        com.ralsatec.global.SDKManager.clearData(activity);
    }

    /**
     * Takes the base SDK's own IResultListener type, imported above, not a hero listener, so
     * callers implement that interface directly.
     */
    public static void getAppSetId(Context context, IResultListener iResultListener) {
        com.ralsatec.global.SDKManager.getAppSetId(context, iResultListener);
    }

    /**
     * The listener is typed IBridgeListener<Void, String[]>, so the result arrives as a String
     * array; getGAIDLocal uses the same shape.
     */
    public static void getAppSetIdLocal(Context context, IBridgeListener<Void, String[]> iBridgeListener) {
        com.ralsatec.global.SDKManager.getAppSetIdLocal(context, iBridgeListener);
    }

    public static void getBindState(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.getBindState(activity, onResultListener);
    }

    /**
     * Copies the current SDK settings into the shared hero Config so callers receive the hero type
     * instead of the ralsatec one.
     */
    public static Config getConfig() {
        // Reads the base settings on every call rather than caching them, so the returned object
        // reflects the base state at the moment of the call.
        com.ralsatec.global.Config sdkConfig = com.ralsatec.global.SDKManager.getConfig();
        Config target = config;
        // Only the ten settings listed here are copied; any other field of the shared object keeps
        // whatever value it already held.
        target.setCdnAddress(sdkConfig.getCdnAddress());
        target.setCpUid(sdkConfig.getCpUid());
        target.setDirectAddress(sdkConfig.getDirectAddress());
        target.setGameId(sdkConfig.getGameId());
        target.setLog(sdkConfig.isLog());
        target.setProductCode(sdkConfig.getProductCode());
        target.setProductKey(sdkConfig.getProductKey());
        target.setUrlServer(sdkConfig.getUrlServer());
        target.setSilentLogin(sdkConfig.isSilentLogin());
        target.setProjectId(sdkConfig.getProjectId());
        // Writes through config, which is the same object as target. Each key in the base
        // third-party map is added with putThirdExtra, but nothing here removes keys. An entry
        // present on an earlier call and gone now is therefore not cleared by this loop.
        for (Map.Entry<String, Object> next : sdkConfig.getThirdConfig().entrySet()) {
            config.putThirdExtra(next.getKey(), next.getValue());
        }
        return config;
    }

    public static String getDeviceID(Activity activity) {
        return com.ralsatec.global.SDKManager.getDeviceID(activity);
    }

    public static String getFacebookInstallReferer(Context context, String facebookAppId) {
        return com.ralsatec.global.SDKManager.getFacebookInstallReferer(context, facebookAppId);
    }

    /**
     * Accepts the hero IResultListener, unlike getGAIDNew and getAppSetId, which take the ralsatec
     * type.
     */
    public static void getGAID(Context context, com.misaza.global.listener.IResultListener iResultListener) {
        com.ralsatec.global.SDKManager.getGAID(context, iResultListener);
    }

    public static void getGAIDLocal(Context context, IBridgeListener<Void, String[]> iBridgeListener) {
        com.ralsatec.global.SDKManager.getGAIDLocal(context, iBridgeListener);
    }

    public static void getGAIDNew(Context context, IResultListener iResultListener) {
        com.ralsatec.global.SDKManager.getGAIDNew(context, iResultListener);
    }

    /**
     * The three agreement getters return the base SDK's strings directly with nothing cached, so
     * each call reflects the base value at that moment.
     */
    public static String getGameManagementAgreement() {
        return com.ralsatec.global.SDKManager.getGameManagementAgreement();
    }

    public static String getPrivacyAgreement() {
        return com.ralsatec.global.SDKManager.getPrivacyAgreement();
    }

    public static String getProjectId() {
        return com.ralsatec.global.SDKManager.getProjectId();
    }

    public static void getProtocolInfo(Context context, IProtocolListener iProtocolListener) {
        com.ralsatec.global.SDKManager.getProtocolInfo(context, iProtocolListener);
    }

    /**
     * A new ISkuDetailsListenerCompat is created per call, so the base SDK holds the adapter and
     * not the caller's listener; the channel string passes through untouched.
     */
    public static void getSkuDetailsList(Activity activity, String channel, List<String> list, ISkuDetailsListener iSkuDetailsListener) {
        com.ralsatec.global.SDKManager.getSkuDetailsList(activity, channel, list, new ISkuDetailsListenerCompat(iSkuDetailsListener));
    }

    /**
     * Same wrapping as the channel overload, without the channel argument, which is left to the
     * base SDK's own overload.
     */
    public static void getSkuDetailsList(Activity activity, List<String> list, ISkuDetailsListener iSkuDetailsListener) {
        com.ralsatec.global.SDKManager.getSkuDetailsList(activity, list, new ISkuDetailsListenerCompat(iSkuDetailsListener));
    }

    public static String getUserAgreement() {
        return com.ralsatec.global.SDKManager.getUserAgreement();
    }

    /**
     * The four version getters read straight from the base SDK on each call, so they report the
     * base SDK's version and not a separate one for this wrapper.
     */
    public static int getVersionCode() {
        return com.ralsatec.global.SDKManager.getVersionCode();
    }

    public static String getVersionDate() {
        return com.ralsatec.global.SDKManager.getVersionDate();
    }

    public static String getVersionDesc() {
        return com.ralsatec.global.SDKManager.getVersionDesc();
    }

    public static String getVersionName() {
        return com.ralsatec.global.SDKManager.getVersionName();
    }

    /**
     * The shared config returned by getConfig is itself a hero Config, so it can be passed here,
     * but init does not read it unless the caller passes it.
     */
    public static void init(Activity activity, Config gameConfig) {
        // A hero Config is accepted because it is a subclass of the ralsatec Config.
        com.ralsatec.global.SDKManager.init(activity, gameConfig);
    }

    public static void initAGConnect(Context context) {
        com.ralsatec.global.SDKManager.initAGConnect(context);
    }

    /**
     * These store-specific inits forward only a Context and one id or secret string; the string is
     * passed unchanged and not validated here, and initAGConnect takes only the Context.
     */
    public static void initMtsSdk(Context context, String appId) {
        com.ralsatec.global.SDKManager.initMtsSdk(context, appId);
    }

    public static void initOppoSdk(Context context, String appSecret) {
        com.ralsatec.global.SDKManager.initOppoSdk(context, appSecret);
    }

    public static void initVivoSdk(Context context, String appId) {
        com.ralsatec.global.SDKManager.initVivoSdk(context, appId);
    }

    public static void jumpToApp(Activity activity, String url) {
        com.ralsatec.global.SDKManager.jumpToApp(activity, url);
    }

    public static void lineLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.lineLogin(activity, onResultListener);
    }

    public static void lineShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener iPermissionsPromptListener) {
        com.ralsatec.global.SDKManager.lineShare(activity, bitmap, iPermissionsPromptListener);
    }

    /**
     * Deprecated; it calls the base loginOut, a separate base method from the logout call below.
     */
    @Deprecated
    public static void loginOut(Activity activity) {
        com.ralsatec.global.SDKManager.loginOut(activity);
    }

    public static void logout(Activity activity) {
        com.ralsatec.global.SDKManager.logout(activity);
    }

    /**
     * Relays requestCode, resultCode and intent in the same order; onFBActivityResult below
     * differs only in taking a Context instead of an Activity.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        com.ralsatec.global.SDKManager.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public static void onFBActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        com.ralsatec.global.SDKManager.onFBActivityResult(context, requestCode, resultCode, intent);
    }

    /**
     * The permission arrays are handed over without copying or length checks, so any pairing
     * between permissions and grantResults is left to the base SDK.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        com.ralsatec.global.SDKManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onResume(Activity activity) {
        com.ralsatec.global.SDKManager.onResume(activity);
    }

    /**
     * Title, description, linkUrl and imageUrl are all Strings passed by position, so swapping two
     * of them still compiles and reaches the base SDK in the wrong slot.
     */
    public static void openFBShareLink(Activity activity, String title, String description, String linkUrl, String imageUrl, FBShareListener fBShareListener) {
        com.ralsatec.global.SDKManager.openFBShareLink(activity, title, description, linkUrl, imageUrl, fBShareListener);
    }

    public static void openFBSharePhoto(Activity activity, Bitmap bitmap, FBShareListener fBShareListener) {
        com.ralsatec.global.SDKManager.openFBSharePhoto(activity, bitmap, fBShareListener);
    }

    public static void openFBShareVideo(Activity activity, Uri uri, FBShareListener fBShareListener) {
        com.ralsatec.global.SDKManager.openFBShareVideo(activity, uri, fBShareListener);
    }

    public static void openTWShare(Activity activity, String textContent, Bitmap bitmap) {
        com.ralsatec.global.SDKManager.openTWShare(activity, textContent, bitmap);
    }

    public static void queryTicket(Activity activity) {
        com.ralsatec.global.SDKManager.queryTicket(activity);
    }

    public static void quickLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.quickLogin(activity, onResultListener);
    }

    public static void registerAccount(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.registerAccount(activity, onResultListener);
    }

    /**
     * All eight role fields are Strings in a fixed positional order, including roleLevel, roleVip
     * and balance, so a swapped pair still compiles and is forwarded in the wrong slots.
     */
    public static void reportAccountInfo(Activity activity, String roleId, String roleName, String roleLevel, String roleVip, String zoneId, String zoneName, String partyName, String balance) {
        com.ralsatec.global.SDKManager.reportAccountInfo(activity, roleId, roleName, roleLevel, roleVip, zoneId, zoneName, partyName, balance);
    }

    public static void requestSharePermission(Activity activity, Bitmap bitmap, int requestCode, IPermissionsPromptListener iPermissionsPromptListener) {
        com.ralsatec.global.SDKManager.requestSharePermission(activity, bitmap, requestCode, iPermissionsPromptListener);
    }

    public static void retryRequestPermission(Activity activity, int requestCode) {
        com.ralsatec.global.SDKManager.retryRequestPermission(activity, requestCode);
    }

    /**
     * Deprecated; forwards to the base setAccountCancellationListener, which is a different base
     * call from setAccountDeleteListener below.
     */
    @Deprecated
    public static void setAccountCancellationListener(OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.setAccountCancellationListener(onResultListener);
    }

    public static void setAccountDeleteListener(OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.setAccountDeleteListener(onResultListener);
    }

    /**
     * The password string is forwarded as given; this wrapper checks neither its length nor
     * whether it is empty.
     */
    public static void setAccountPassword(Activity activity, String password, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.setAccountPassword(activity, password, onResultListener);
    }

    /**
     * Registers the listener with the base SDK rather than storing it here; this class keeps no
     * reference to any listener.
     */
    public static void setDataEventListener(IDataEventListener iDataEventListener) {
        com.ralsatec.global.SDKManager.setDataEventListener(iDataEventListener);
    }

    public static void setLoginDlgShowListener(LoginDlgShowListener loginDlgShowListener) {
        com.ralsatec.global.SDKManager.setLoginDlgShowListener(loginDlgShowListener);
    }

    public static void setLoginListener(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.setLoginListener(activity, onResultListener);
    }

    public static void setLogoWithName(String name) {
        com.ralsatec.global.SDKManager.setLogoWithName(name);
    }

    @Deprecated
    public static void setPasswordWithUI(Activity activity) {
        com.ralsatec.global.SDKManager.setPasswordWithUI(activity);
    }

    public static void setPreTokenListener(OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.setPreTokenListener(onResultListener);
    }

    /**
     * RoleInfo is the hero domain type and is passed straight to the base method, which accepts it
     * without conversion.
     */
    public static void setRoleInfo(Activity activity, RoleInfo roleInfo) {
        com.ralsatec.global.SDKManager.setRoleInfo(activity, roleInfo);
    }

    public static void setShowTouristButton(boolean z) {
        com.ralsatec.global.SDKManager.setShowTouristButton(z);
    }

    /**
     * Unlike most account calls, this one reports through IStatusListener instead of
     * OnResultListener.
     */
    public static void setSuidPassword(Activity activity, IStatusListener iStatusListener) {
        com.ralsatec.global.SDKManager.setSuidPassword(activity, iStatusListener);
    }

    public static void shareImage2Tweets(Activity activity, String friendName, String imgUrlFriendName) {
        com.ralsatec.global.SDKManager.shareImage2Tweets(activity, friendName, imgUrlFriendName);
    }

    public static void shareImage2TwitterFriends(Activity activity, String imgUrlFriendName) {
        com.ralsatec.global.SDKManager.shareImage2TwitterFriends(activity, imgUrlFriendName);
    }

    public static void shareText2Tweets(Activity activity, String textContent) {
        com.ralsatec.global.SDKManager.shareText2Tweets(activity, textContent);
    }

    public static void shareText2TwitterFriends(Activity activity, String textContent) {
        com.ralsatec.global.SDKManager.shareText2TwitterFriends(activity, textContent);
    }

    public static void showRegister(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.showRegister(activity, onResultListener);
    }

    public static void showSettingPrompt(Activity activity) {
        com.ralsatec.global.SDKManager.showSettingPrompt(activity);
    }

    public static void startAnalyze(Context context, String appId) {
        com.ralsatec.global.SDKManager.startAnalyze(context, appId);
    }

    /**
     * The three startBind overloads map one-to-one onto the base overloads: no listener, an int
     * type with a listener, or a listener only; no default type is filled in here.
     */
    public static void startBind(Activity activity) {
        com.ralsatec.global.SDKManager.startBind(activity);
    }

    public static void startBind(Activity activity, int type, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startBind(activity, type, onResultListener);
    }

    public static void startBind(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startBind(activity, onResultListener);
    }

    public static void startEmailBind(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startEmailBind(activity, onResultListener);
    }

    @Deprecated
    public static void startJpVLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startJpVLogin(activity, onResultListener);
    }

    /**
     * The int channel is forwarded unchanged; the listener-only overload below calls the base
     * overload without a channel rather than supplying a default.
     */
    public static void startLogin(Activity activity, int channel, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startLogin(activity, channel, onResultListener);
    }

    public static void startLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startLogin(activity, onResultListener);
    }

    /**
     * Calls the base startLoginWithSuid and not a method named after this one, so it behaves
     * exactly like startLoginWithSuid below.
     */
    public static void startLoginWithAccount(Activity activity, String suid, String password, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startLoginWithSuid(activity, suid, password, onResultListener);
    }

    public static void startLoginWithSuid(Activity activity, String suid, String password, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startLoginWithSuid(activity, suid, password, onResultListener);
    }

    /**
     * A hero OrderInfo is accepted because it extends the ralsatec OrderInfo.
     */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startPay(activity, orderInfo, onResultListener);
    }

    @Deprecated
    public static void startTouristLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.startTouristLogin(activity, onResultListener);
    }

    /**
     * The Bundle and the boolean are passed through uninterpreted; this wrapper reads neither.
     */
    public static void startXsollaPay(Activity activity, Bundle bundle, boolean z) {
        com.ralsatec.global.SDKManager.startXsollaPay(activity, bundle, z);
    }

    public static void suidLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.suidLogin(activity, onResultListener);
    }

    /**
     * The deprecated no-listener switchAccount and the two listener overloads below each map to
     * their own base overload; no channel is defaulted here.
     */
    @Deprecated
    public static void switchAccount(Activity activity) {
        com.ralsatec.global.SDKManager.switchAccount(activity);
    }

    public static void switchAccount(Activity activity, int channel, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.switchAccount(activity, channel, onResultListener);
    }

    public static void switchAccount(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.switchAccount(activity, onResultListener);
    }

    @Deprecated
    public static void switchAccountWithUI(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.switchAccountWithUI(activity, onResultListener);
    }

    /**
     * In the second track overload the properties arrive as a JSON string rather than a
     * JSONObject, and the string is forwarded without being parsed here.
     */
    public static void track(Context context, String eventName) {
        com.ralsatec.global.SDKManager.track(context, eventName);
    }

    public static void track(Context context, String eventName, String propertiesJson) {
        com.ralsatec.global.SDKManager.track(context, eventName, propertiesJson);
    }

    public static void twitterLogin(Activity activity, OnResultListener onResultListener) {
        com.ralsatec.global.SDKManager.twitterLogin(activity, onResultListener);
    }

    /**
     * Same parameter shape as lineShare above: an Activity, the image and a permission prompt
     * listener.
     */
    public static void twitterShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener iPermissionsPromptListener) {
        com.ralsatec.global.SDKManager.twitterShare(activity, bitmap, iPermissionsPromptListener);
    }

    /**
     * Takes only the Activity, so whatever is uploaded is chosen by the base uploadIssues call
     * rather than passed in here.
     */
    public static void uploadIssues(Activity activity) {
        com.ralsatec.global.SDKManager.uploadIssues(activity);
    }
}
