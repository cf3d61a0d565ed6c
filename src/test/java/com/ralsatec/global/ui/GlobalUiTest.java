package com.ralsatec.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.BindDialog;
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

    /** Tourist login through HgActivity mode 3; the save-account tip is declined. */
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
