package com.meltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.google.android.ump.UserMessagingPlatform;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.LanguageInfo;
import com.ralsatec.channel.ultraglobal.RoleInfoUtil;
import com.ralsatec.dialog.ActivateCodeDialog;
import com.ralsatec.dialog.DevicePermissionDialog;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.email.ImgVerityCodeDialog;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.browser.Browser;
import com.ralsatec.common.PluginNode;
import com.ralsatec.common.PluginStatus;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.IPluginListener;
import com.ralsatec.utils.SdkManager;
import com.torsato.BlocSdk;
import com.torsato.GlobalSdk;
import com.torsato.TorsaTo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.ILoginListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adnetwork.AdNetwork;
import host.StartProgram;
import server.CoreApi;
import server.DataApi;
import server.GameServer;
import server.GlobalApi;

/**
 * The program started from its launcher by the host (HeroUSDKApplication, splash, IgameActivity, the game server),
 * then driven the way Unity drives it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = StartProgram.PHONE)
public class ProgramStartTest {

    private final StartProgram host = new StartProgram();
    private GameServer server;

    @Before
    public void start() throws Exception {
        java.lang.reflect.Field f = IgameClass.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UnityPlayer.messages.clear();
        DataApi.received.clear();
        server = host.start();
    }

    @After
    public void stop() {
        server.stop();
        CoreApi.setActivation(false, null);
        BillingClient.approvePurchasesForTest(false);
        RalsaTec.getInstance().setIdentifyLoginListener(null);
        // the global SDK keeps its first SharedPreferences in a static, past Robolectric's reset (a bind hides Guest)
        ConfigUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private List<String> unity() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            out.add(m[0] + "." + m[1] + ":" + m[2]);
        }
        return out;
    }

    private void openGame() throws Exception {
        host.play("tap|OK");
        host.play("requestUDKSetListener|GameManager");
    }

    @Test
    public void splashShowsTheNoticeOnceThenOpensTheGame() throws Exception {
        assertTrue(ShadowDialog.getLatestDialog() instanceof DevicePermissionDialog);
        openGame();
        assertTrue(host.game().hasWindowFocus() || !host.game().isFinishing());
        // the UMP consent plugin ran when the game activity was created
        assertTrue(UserMessagingPlatform.getConsentInformation(host.game()).canRequestAds());

        // the confirmed config version is remembered: the next start goes straight to the game
        IgameSplashActivity again = Robolectric.buildActivity(IgameSplashActivity.class).setup().get();
        assertEquals(IgameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theApplicationsOwnInitRequestsReachTheServerBeforeTheGameCalls() throws Exception {
        host.settle(300);
        assertTrue(DataApi.received.stream().anyMatch(r -> r.contains("\"g_init_start__req_succ\"")));
        assertEquals(1, SdkManager.getInstance().getInitStatus());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void eachInitAndLogoutReachUnity() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("initSDK");
        host.play("requestUsdkLogout");
        assertEquals(List.of("GameManager.OnInitSuccess:", "GameManager.OnInitSuccess:", "GameManager.OnLogoutSuccess:"), unity());
    }

    @Test
    public void submittedRoleKeepsItsPartyFields() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkSubmitRoleInfo|{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"partyRoleId\":\"p9\",\"partyRoleName\":\"Chief\"}|1");
        assertEquals("r1", RoleInfoUtil.getRoleId());
        assertEquals("p9", RoleInfoUtil.getRoleInfo().getPartyRoleId());
        assertEquals("Chief", RoleInfoUtil.getRoleInfo().getPartyRoleName());
    }

    private JSONObject lastJson(String prefix) throws Exception {
        String last = unity().get(unity().size() - 1);
        assertTrue(last, last.startsWith(prefix));
        return new JSONObject(last.substring(prefix.length()));
    }

    @Test
    public void guestLoginIsCheckedByTheServerThenPayIsOrderedAndLeftUnpaid() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkLogin");
        host.play("tap|Guest");
        host.settle(1500);
        JSONObject user = lastJson("GameManager.OnLoginSuccess:");
        assertEquals(user.getString("uid"), server.tokens.get(user.getString("token")));

        host.play("requestUsdkPay|{\"goodsId\":\"1001\",\"cpOrderId\":\"cp-2\",\"amount\":0.99}|{\"roleId\":\"r1\"}");
        host.settle(2000);
        assertEquals("cp-2", lastJson("GameManager.OnPayCancel:").getString("cpOrderId"));
        assertEquals(2, server.orders.size());
    }

    /** The game opens, inits and logs in as a guest on the login screen. */
    private void loginAsGuest() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkLogin");
        host.play("tap|Guest");
        host.settle(1500);
    }

    @Test
    public void paidPayReportsItsPurchaseToTheServerOnce() throws Exception {
        BillingClient.approvePurchasesForTest(true);
        loginAsGuest();
        host.play("requestUsdkPay|{\"goodsId\":\"1001\",\"cpOrderId\":\"cp-3\",\"amount\":0.99}|{\"roleId\":\"r1\"}");
        host.settle(2000);
        assertEquals("cp-3", lastJson("GameManager.OnPaySuccess:").getString("cpOrderId"));
        assertEquals(1, DataApi.received.stream().filter(r -> r.contains("\"event\":\"g_p_getpaymsg\"")).count());
    }

    @Test
    public void loginTheServerMarksForActivationCompletesAfterARightCode() throws Exception {
        CoreApi.setActivation(true, "ACT-1");
        loginAsGuest();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivateCodeDialog);
        assertEquals(List.of("GameManager.OnInitSuccess:"), unity());
        host.play("type|hu_edt_active|ACT-1");
        host.play("tap|hu_btn_confirm");
        host.settle(1000);
        lastJson("GameManager.OnLoginSuccess:");
    }

    @Test
    public void undoDeletionAndBindResultsReachUnity() throws Exception {
        loginAsGuest();
        host.play("requestUsdkCallExtendApi|19");
        assertEquals("19", lastJson("GameManager.OnExtendSuccess:").getString("action"));
        host.play("requestUsdkCallExtendApi|21");
        host.play("back");
        assertEquals("21", lastJson("GameManager.OnExtendFailed:").getString("action"));
    }

    @Test
    public void aGuestWhoBindsAnEmailInTheAccountCentreLogsInWithItOnTheSameUid() throws Exception {
        loginAsGuest();
        String uid = lastJson("GameManager.OnLoginSuccess:").getString("uid");
        host.play("requestUsdkCallExtendApi|21");
        host.play("tap|Bind");
        host.play("type|et_email|hero@example.com");
        host.play("tap|count_down");
        host.play("type|et_img_code|" + ((ImgVerityCodeDialog) ShadowDialog.getLatestDialog()).imageCode);
        host.play("tap|btn_next");
        host.play("type|et_verify_code|" + GlobalApi.MAILBOX.get("hero@example.com"));
        host.play("tap|btn_next");
        host.play("type|et_pwd1|dragon99");
        host.play("type|et_pwd2|dragon99");
        host.play("tap|btn_next");
        host.settle(2500);
        host.play("requestUsdkLogout");
        host.play("requestUsdkLogin");
        host.play("tap|layout_add_new_account");
        host.play("tap|Email");
        host.play("type|et_email_login_address|hero@example.com");
        host.play("type|et_email_login_psd|dragon99");
        host.play("tap|btn_account_confirm");
        host.settle(1500);
        JSONObject user = lastJson("GameManager.OnLoginSuccess:");
        assertEquals(uid, user.getString("uid"));
        assertEquals("email", user.getString("loginType"));
    }

    @Test
    public void aDeletionFiledOnTheServerShowsTheUndoDialogAtTheNextLogin() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkLogin");
        host.play("tap|Google");
        host.settle(1500);
        String uid = lastJson("GameManager.OnLoginSuccess:").getString("uid");
        host.play("requestUsdkCallExtendApi|18");
        GlobalApi.fileDeletion(uid);
        host.play("js|__j000_invoke_func_invokeSdkMethod|task|{\"method_name\":\"cancelSuccess\"}");
        host.play("js|__j000_invoke_func_invokeSdkMethod|task|{\"method_name\":\"close\"}");
        host.play("requestUsdkLogin");
        host.play("tap|btnLogin");
        host.settle(1000);
        // the login closes the account list, then shows the undo dialog on the same screen
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountCancellatingTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.play("tap|check");
        host.play("tap|btn_confirm");
        host.settle(500);
        assertEquals(0, server.accounts.get(uid).get("logoutStatus"));
    }

    @Test
    public void switchedAccountIsCheckedByTheServerAndReachesUnity() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkLogin");
        host.play("tap|Guest");
        host.settle(1500);
        String uid = lastJson("GameManager.OnLoginSuccess:").getString("uid");
        host.play("requestUsdkSwitchAccount");
        host.play("tap|btnLogin");
        host.settle(1500);
        assertEquals(uid, lastJson("GameManager.OnSwitchAccountSuccess:").getString("uid"));
    }

    @Test
    public void exitThroughTheGamesDialog() throws Exception {
        openGame();
        host.play("requestUsdkExit|Quit|Leave the game?|OK|Cancel");
        IgameActivity game = host.game();
        host.play("tap|OK");
        assertEquals(List.of("GameManager.OnExitSuccess:"), unity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void notificationsFromUnityAreShownAndRemoved() throws Exception {
        openGame();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        host.play("sendNotification|Chest|Ready|30|8|false");
        host.play("removeNotificationByPushId|8");
        host.play("sendNotification|Rewards|Your heroes are back|1|7|false");
        host.settle(1500);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Rewards", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        host.play("sendNotification|Arena|Open|60|9|false");
        host.play("removeAllNotification");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void deviceInfoForUnity() throws Exception {
        openGame();
        IgameActivity game = host.game();
        assertEquals("Dragon Hunt", game.getConfigByName("app_name"));
        assertEquals(4, new JSONObject(game.requestScreenSafeInsetTop()).length());
        assertEquals(Locale.getDefault().getCountry(), game.getLocationCountry());

        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        host.play("call|com.minolia.igamelib.IGameUtils|getDeviceID");
        assertEquals("a1b2c3", com.minolia.igamelib.IGameUtils.getDeviceID());
    }

    @Test
    public void globalIdsAndChangeLanguage() throws Exception {
        openGame();
        final String[] gaid = new String[1];
        GlobalSdk.getInstance().getGAID(host.game(), id -> gaid[0] = id);
        host.settle(500);
        assertFalse(gaid[0] == null || gaid[0].isEmpty());

        GlobalSdk.getInstance().changeLanguage(host.game(), LanguageInfo.LanguageTypeJa);
        assertEquals("ja", Locale.getDefault().getLanguage());
        assertEquals("ja", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void blocPagesOpenInTheCoreBrowser() throws Exception {
        openGame();
        BlocSdk.getInstance().showShop(host.game());
        host.settle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Browser);
        // the bloc plugin closes the browser with the game activity
        host.game().finish();
        host.settle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adsReportWhatHappensToThemThroughTheWrappers() throws Exception {
        openGame();
        List<Object> events = new ArrayList<>();
        PluginUtils.getInstance().addPlugin(PluginNode.AD_OPERATION, (IPluginListener) args -> events.add(args[1]));
        host.play("call|com.torsato.AdSdk|showBanner");
        host.play("call|com.torsato.AdSdk|hideBanner");
        host.play("call|com.torsato.AdSdk|showAdVideo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdNetwork.VIDEO_MS));
        host.play("tap|Close");
        assertEquals(List.of(PluginStatus.AD_SHOW_SUCCESS, PluginStatus.AD_CLOSE, PluginStatus.AD_PLAY_COMPLETE,
                PluginStatus.AD_CLOSE), events);
    }

    @Test
    public void aPageLoadsAndItsJsCallIsAnsweredIntoThePage() throws Exception {
        openGame();
        host.play("call|com.torsato.BlocSdk|showShop");
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(StartProgram.texts(page).contains("Loading…"));

        host.play("js|bloc|save|http://127.0.0.1:1/none.jpg");
        host.settle(1000);
        WebView web = (WebView) StartProgram.all(page).stream().filter(v -> v instanceof WebView).findFirst().get();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("'saveFailed'"));
    }

    @Test
    public void theHeartbeatGoesOnAfterAnSdkScreenCloses() throws Exception {
        openGame();
        host.play("initSDK");
        host.play("requestUsdkLogin");
        host.play("tap|Guest");
        host.settle(1500);
        host.play("tap|btn_cancel");
        host.settle(1000);
        // the core's session tracker logs "f2b" when it takes the game to be in the background (and stops the heartbeat)
        assertTrue(ShadowLog.getLogsForTag("frameLib.rous").stream().noneMatch(log -> log.msg.equals("f2b")));
        assertTrue(host.top() instanceof IgameActivity);
    }

    @Test
    public void identifyLoginListenerGetsTheGamesOwnLoginListenerBack() throws Exception {
        openGame();
        final ILoginListener[] got = new ILoginListener[1];
        TorsaTo.getInstance().setIdentifyLoginListener((listener, userInfo, errorMsg, errorCode, channelId) -> got[0] = listener);
        RalsaTec.getInstance().getIdentifyLoginListener().onResult(RalsaTec.getInstance().getLoginListener(),
                new UserInfo(), null, -1, "");
        host.settle(0);
        assertSame(TorsaTo.getInstance().getLoginListener(), got[0]);
        assertFalse(got[0] == null);
    }
}
