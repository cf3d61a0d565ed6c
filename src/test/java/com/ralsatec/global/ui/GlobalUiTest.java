package com.ralsatec.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralsatec.global.Config;
import com.ralsatec.global.CustomWebActivity;
import com.ralsatec.global.HgActivity;
import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.bean.SkuInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.ManagedDialog;
import com.ralsatec.global.listener.IStatusListener;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.AccountBindDialog;
import com.ralsatec.global.ui.dialog.AccountPsdLogin;
import com.ralsatec.global.ui.dialog.AlreadyRelatedDialog;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.HelpSupportDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;
import com.ralsatec.global.ui.dialog.ProtocolsDialog;
import com.ralsatec.global.ui.dialog.email.EmailLoginDialog;
import com.ralsatec.global.ui.dialog.email.EmailResetPwdDialog;
import com.ralsatec.global.ui.dialog.email.EmailSendVerifyCodeDialog;
import com.ralsatec.global.ui.dialog.email.ImgVerityCodeDialog;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.ProtocolChecker;
import com.ralsatec.global.utils.RequestThrottle;
import com.ralsatec.global.webbridge.JsSyncTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.GlobalApi;

/**
 * The global SDK's screens as the game reaches them: SDKManager -> HgActivity -> dialogs and layouts ->
 * the server stand-in -> the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GlobalUiTest {
    static GameServer server;
    Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() {
        InitStateTracker.states.clear();
        RequestThrottle.lastCallTimes.clear();
        SdkInitManager.initRunning.set(false);
        Global.getInstance().setLoginResult(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new Config();
        config.setGameId("1001");
        config.setProductCode("ui-test");
        config.setProductKey("ui-key");
        config.setUrlServer(new String[]{server.url("global")});
        SDKManager.init(game, config);
        await(() -> InitStateTracker.isDone(InitStateTracker.InitStep.Config));
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static View findTagged(View view, int channel) {
        if (view.getTag() instanceof SkuInfo && ((SkuInfo) view.getTag()).getChannel() == channel && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), channel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    ActivityController<HgActivity> hostController;

    HgActivity openHost(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("HgActivity not started", next);
        assertEquals(HgActivity.class.getName(), next.getComponent().getClassName());
        hostController = Robolectric.buildActivity(HgActivity.class, next).setup();
        return hostController.get();
    }

    /** Tourist login through HgActivity mode 3; the save-account tip is closed. */
    String loginTourist() {
        Intent[] result = new Intent[1];
        SDKManager.startLogin(game, ThirdChannel.TOURIST.getValueInt(), data -> result[0] = data);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);
        await(() -> result[0] != null);
        if (DialogManager.getTopDialog(host) instanceof BindDialog) {
            ((BindDialog) DialogManager.getTopDialog(host)).closeButton.performClick();
        }
        await(host::isFinishing);
        return result[0].getStringExtra("uid");
    }

    @Test
    public void touristLoginFromTheLoginScreenReachesTheListener() {
        Intent[] result = new Intent[1];
        SDKManager.startLogin(game, data -> result[0] = data);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);

        int tourist = ThirdChannel.TOURIST.getValueInt();
        await(() -> DialogManager.getTopDialog(host) instanceof LoginDialog
                && findTagged(DialogManager.getTopDialog(host).getContentView(), tourist) != null);
        findTagged(DialogManager.getTopDialog(host).getContentView(), tourist).performClick();

        await(() -> result[0] != null);
        assertEquals(0, result[0].getIntExtra("state", -9));
        String token = result[0].getStringExtra("token");
        assertEquals(result[0].getStringExtra("uid"), server.tokens.get(token));
        assertEquals(tourist, result[0].getIntExtra("userType", -9));

        // A tourist is offered to save the account; closing the tip closes the host
        await(() -> DialogManager.getTopDialog(host) instanceof BindDialog);
        ((BindDialog) DialogManager.getTopDialog(host)).closeButton.performClick();
        await(host::isFinishing);
    }

    @Test
    public void protocolMustBeTickedBeforeAcceptSavesIt() {
        Global.getInstance().setShowProtocol(true);
        SdkInitManager.showExitDialog(game);
        ManagedDialog top = DialogManager.getTopDialog(game);
        assertTrue(top instanceof ProtocolNewDialog);
        ProtocolNewDialog dialog = (ProtocolNewDialog) top;
        assertFalse(dialog.acceptButton.isEnabled());

        dialog.protocolCheckBox.setChecked(true);
        assertTrue(dialog.acceptButton.isEnabled());
        dialog.acceptButton.performClick();
        await(() -> ProtocolChecker.hasAcceptedProtocols(game));
        assertTrue(dialog.isFinished());
    }

    @Test
    public void agreementPageOpensWithTheLanguage() {
        assertTrue(SDKManager.ShowProtocolDialog(game, "p_type_user"));
        shadowOf(Looper.getMainLooper()).idle();
        ProtocolsDialog page = (ProtocolsDialog) DialogManager.getTopDialog(game);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("global") + "page/user-agreement") && url.contains("LANG="));
    }

    @Test
    public void backFromTheHelpPageReturnsToTheLoginScreenAndKeepsTheHost() {
        SDKManager.startLogin(game, data -> { });
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);
        await(() -> DialogManager.getTopDialog(host) instanceof LoginDialog);
        LoginDialog login = (LoginDialog) DialogManager.getTopDialog(host);
        login.helpLayout.performClick();
        await(() -> DialogManager.getTopDialog(host) instanceof HelpSupportDialog);

        ((HelpSupportDialog) DialogManager.getTopDialog(host)).backButton.performClick();
        await(() -> DialogManager.getTopDialog(host) == login);
        assertTrue(login.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void emailRegisterWithTheImageCodeThenLogsIn() {
        Intent result = registerByEmail("new.player@example.org", "Secret123", "Secret123");
        assertEquals(0, result.getIntExtra("state", -9));
        assertEquals(ThirdChannel.EMAIL_LOGIN.getValueInt(), result.getIntExtra("userType", -9));
    }

    @Test
    public void anEmailPasswordRegisteredWithASurroundingSpaceLogsInAsTheLoginScreenSendsIt() {
        registerByEmail("spaced@example.org", "Secret123 ", "Secret123");
        SDKManager.logout(game);
        Intent[] result = new Intent[1];
        LoginFlow.startEmailLogin(game, data -> result[0] = data, "spaced@example.org", "Secret123");
        await(() -> result[0] != null);
        assertEquals(0, result[0].getIntExtra("state", -9));
    }

    /** Registers the mail on the login screen's email route; returns the login that follows. */
    Intent registerByEmail(String mail, String password1, String password2) {
        Intent[] result = new Intent[1];
        SDKManager.startLogin(game, data -> result[0] = data);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);
        int email = ThirdChannel.EMAIL_LOGIN.getValueInt();
        await(() -> DialogManager.getTopDialog(host) instanceof LoginDialog
                && findTagged(DialogManager.getTopDialog(host).getContentView(), email) != null);
        findTagged(DialogManager.getTopDialog(host).getContentView(), email).performClick();
        await(() -> DialogManager.getTopDialog(host) instanceof EmailLoginDialog);
        ((EmailLoginDialog) DialogManager.getTopDialog(host)).registerText.performClick();

        await(() -> DialogManager.getTopDialog(host) instanceof EmailSendVerifyCodeDialog);
        EmailSendVerifyCodeDialog send = (EmailSendVerifyCodeDialog) DialogManager.getTopDialog(host);
        send.emailEdit.setText(mail);
        send.countDownView.performClick();
        await(() -> DialogManager.getTopDialog(host) instanceof ImgVerityCodeDialog);
        ImgVerityCodeDialog image = (ImgVerityCodeDialog) DialogManager.getTopDialog(host);
        image.codeEdit.setText(image.imageCode);
        image.nextButton.performClick();
        await(() -> GlobalApi.MAILBOX.containsKey(mail));
        send.verifyCodeEdit.setText(GlobalApi.MAILBOX.get(mail));
        send.agreeCheckBox.setChecked(true);
        send.nextButton.performClick();

        await(() -> DialogManager.getTopDialog(host) instanceof EmailResetPwdDialog);
        EmailResetPwdDialog password = (EmailResetPwdDialog) DialogManager.getTopDialog(host);
        password.pwdEdit1.setText(password1);
        password.pwdEdit2.setText(password2);
        password.nextButton.performClick();

        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void accountAndPasswordScreenLogsIn() {
        String uid = loginTourist();
        Intent[] set = new Intent[1];
        SDKManager.setAccountPassword(game, "Secret123", data -> set[0] = data);
        await(() -> set[0] != null);
        SDKManager.logout(game);

        Intent[] result = new Intent[1];
        SDKManager.accountPasswordLogin(game, data -> result[0] = data);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);
        await(() -> DialogManager.getTopDialog(host) instanceof AccountPsdLogin);
        AccountPsdLogin screen = (AccountPsdLogin) DialogManager.getTopDialog(host);
        screen.accountEdit.setText(uid);
        screen.passwordEdit.setText("Secret123");
        screen.confirmButton.performClick();
        await(() -> result[0] != null);
        assertEquals(0, result[0].getIntExtra("state", -9));
        assertEquals(uid, result[0].getStringExtra("uid"));
    }

    @Test
    public void setPasswordScreenRejectsAWeakPasswordThenSetsIt() {
        loginTourist();
        String[] status = new String[1];
        SDKManager.setSuidPassword(game, new IStatusListener() {
            @Override
            public void onSuccess() {
                status[0] = "ok";
            }

            @Override
            public void onFailed(String response) {
                status[0] = "failed";
            }
        });
        HgActivity host = openHost(game);
        await(() -> DialogManager.getTopDialog(host) instanceof AccountBindDialog);
        AccountBindDialog screen = (AccountBindDialog) DialogManager.getTopDialog(host);
        screen.passwordEdit.setText("12345678");
        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(status[0]);

        screen.passwordEdit.setText("abcd1234");
        screen.confirmButton.performClick();
        await(() -> status[0] != null);
        assertEquals("ok", status[0]);
        await(host::isFinishing);
    }

    @Test
    public void switchAccountLogsInAgainFromTheHistory() {
        String uid = loginTourist();
        Intent[] result = new Intent[1];
        SDKManager.switchAccount(game, data -> result[0] = data);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        HgActivity host = openHost(game);
        await(() -> DialogManager.getTopDialog(host) instanceof LoginHistoryDialog);
        ((LoginHistoryDialog) DialogManager.getTopDialog(host)).loginButton.performClick();
        await(() -> result[0] != null);
        assertEquals(0, result[0].getIntExtra("state", -9));
        assertEquals(uid, result[0].getStringExtra("uid"));
    }

    @Test
    public void accountCentreShowsTheBindStateAndReportsCancelOnClose() {
        loginTourist();
        Intent[] result = new Intent[1];
        SDKManager.startBind(game, data -> result[0] = data);
        HgActivity host = openHost(game);
        await(() -> DialogManager.getTopDialog(host) instanceof AlreadyRelatedDialog);
        AlreadyRelatedDialog centre = (AlreadyRelatedDialog) DialogManager.getTopDialog(host);
        await(() -> centre.findItemByType(ThirdChannel.GOOGLE.getValueInt()) != null
                && centre.findItemByType(ThirdChannel.GOOGLE.getValueInt()).isClickable());
        assertEquals(0, centre.findItemByType(ThirdChannel.GOOGLE.getValueInt()).getBindState());

        centre.closeButton.performClick();
        await(host::isFinishing);
        hostController.pause().stop().destroy();
        assertEquals(-1, result[0].getIntExtra("state", -9));
    }

    @Test
    public void deleteAccountPageConfirmsThroughTheJsBridge() {
        loginTourist();
        Intent[] deleted = new Intent[1];
        SDKManager.setAccountDeleteListener(data -> deleted[0] = data);
        SDKManager.accountCancellation(game);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), next.getComponent().getClassName());
        CustomWebActivity page = Robolectric.buildActivity(CustomWebActivity.class, next).setup().get();
        JsSyncTask invoke = (JsSyncTask) shadowOf(page.webView).getJavascriptInterface("__j000_invoke_func_invokeSdkMethod");
        invoke.task("{\"method_name\":\"cancelSuccess\"}");
        invoke.task("{\"method_name\":\"close\"}");
        assertNotNull(deleted[0]);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(Global.getInstance().isLogin());
    }

    @Test
    public void payOpensThePayScreensWithTheOrderAndReportsUnpaid() {
        loginTourist();
        GlobalApi.addGoods("gems_100", "100 gems", 0.99, "USD", 100, "com.game.gems100");
        Intent[] result = new Intent[1];
        OrderInfo order = new OrderInfo().setGoodsId("100").setCpOrder("cp-1").setRoleId("r1").setServerId("s1");
        SDKManager.startPay(game, order, data -> result[0] = data);
        HgActivity host = openHost(game);
        await(() -> result[0] != null);
        // The pay screens placed the game's order on the server; the store stand-in answers unpaid
        assertTrue(server.orders.values().stream().anyMatch(o -> "cp-1".equals(o.get("cpOrder"))));
        assertEquals(-1, result[0].getIntExtra("state", -9));
        await(host::isFinishing);
    }
}
