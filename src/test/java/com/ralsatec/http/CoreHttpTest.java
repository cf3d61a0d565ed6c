package com.ralsatec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralsatec.HotfixSdk;
import com.ralsatec.MainLandSdk;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.SdkInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.listener.IBrowserCallback;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.IDownloadListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ISdkListener;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.Checks;
import com.ralsatec.utils.SdkManager;
import com.torsato.BlocSdk;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.CoreApi;
import server.GameServer;

/**
 * The core HTTP API's jobs against the game server stand-in: init handshake, login verification,
 * order creation and pay confirmation, role submit with the heartbeat, web page info.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpTest {
    private static GameServer server;
    private Activity activity;
    private final Map<String, Object> got = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = GameServer.start();
        }
        Checks.getInstance().putString("custom_host", server.url("core"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().setActivity(activity);
        SdkManager.getInstance().setUserInfo(null);
        CoreApi.setBlocSwitch("activity", 1);
        init();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Waits for the latch while running the main looper. */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps a listener's answer and releases the waiting test. */
    private void answer(CountDownLatch done, String key, Object value) {
        got.put(key, value);
        done.countDown();
    }

    private void init() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        HttpApi.getInstance().init(activity, new ISdkListener() {
            @Override
            public void onSuccess(SdkInfo info) {
                answer(done, "info", info);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer(done, "failed", code + msg);
            }
        });
        await(done);
    }

    private UserInfo login(String uid, String token) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        UserInfo channelUser = new UserInfo();
        channelUser.setUid(uid);
        channelUser.setToken(token);
        channelUser.setLoginType("9");
        RalsaTec.huLogin(activity, channelUser, new ILoginListener() {
            @Override
            public void onSuccess(UserInfo data) {
                answer(done, "user", data);
            }

            @Override
            public void onFailed(String msg) {
                answer(done, "loginFailed", msg);
            }

            @Override
            public void onCancel() {
                done.countDown();
            }
        });
        await(done);
        return (UserInfo) got.get("user");
    }

    /** Logs in a user whose channel token the server knows. */
    private UserInfo loginKnown(String uid) throws Exception {
        server.tokens.put("t-" + uid, uid);
        return login(uid, "t-" + uid);
    }

    @Test
    public void initHandshakeGivesKeysAndSwitches() throws Exception {
        SdkInfo info = (SdkInfo) got.get("info");
        assertNotNull(String.valueOf(got.get("failed")), info);
        assertEquals(1, SdkManager.getInstance().getInitStatus());
        assertNotNull(SdkManager.getInstance().getAccessKeyId());
        assertTrue(info.isCheckPay());
        assertEquals(-1, info.getUpdateType());
        assertTrue(BlocSdk.getInstance().isActivityAvailable(activity));
    }

    @Test
    public void loginIsVerifiedWithTheChannelToken() throws Exception {
        UserInfo user = loginKnown("u1");
        assertNotNull(String.valueOf(got.get("loginFailed")), user);
        assertEquals("u1", user.getUid());
        assertEquals("u1", server.tokens.get(user.getToken()));
        assertEquals("9", user.getLoginType());
        assertEquals(user, SdkManager.getInstance().getUserInfo());
    }

    @Test
    public void loginWithUnknownTokenFailsAndStaysLoggedOut() throws Exception {
        assertNull(login("u2", "forged"));
        assertNotNull(got.get("loginFailed"));
        assertNull(SdkManager.getInstance().getUserInfo());
    }

    @Test
    public void orderIsCreatedAndConfirmedOnlyWhenPaid() throws Exception {
        loginKnown("u3");
        OrderInfo order = new OrderInfo();
        order.setCpOrderId("cp-1");
        order.setGoodsId("gem_60");
        order.setAmount(0.99);
        RalsaTec.getInstance().pay(activity, order, new RoleInfo());
        long end = System.currentTimeMillis() + 10000;
        while (order.getSdkOrderId() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String orderId = order.getSdkOrderId();
        assertNotNull(orderId);
        assertEquals("cp-1", server.orders.get(orderId).get("cpOrderId"));

        // Confirmation stays pending until the order is paid.
        assertEquals("2", checkPay(orderId));
        server.orders.get(orderId).put("status", "paid");
        assertEquals("paid", checkPay(orderId));
    }

    private String checkPay(String orderId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        HttpApi.getInstance().checkPayResult(activity, orderId, "gem_60", new ISinglePayListener() {
            @Override
            public void onSuccess(String sdkOrderNo, String cpOrderNo, String statusKey) {
                answer(done, "check", statusKey.isEmpty() ? "" : "paid");
            }

            @Override
            public void onFailed(String sdkOrderNo, String cpOrderNo, int resultCode) {
                answer(done, "check", String.valueOf(resultCode));
            }
        });
        await(done);
        return (String) got.get("check");
    }

    @Test
    public void roleSubmitStartsTheHeartbeatAndAKickReachesTheGame() throws Exception {
        loginKnown("u4");
        CoreApi.setKick("played too long", 0);
        CountDownLatch kicked = new CountDownLatch(1);
        RalsaTec.getInstance().setKickListener((code, msg) -> {
            answer(kicked, "kick", msg);
        });
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setServerId("s1");
        RalsaTec.getInstance().submitRoleInfo(activity, role, 1);
        await(kicked);
        CoreApi.setKick(null, 0);
        assertEquals("played too long", got.get("kick"));
        assertEquals("r1", ((Map<?, ?>) server.accounts.get("u4").get("role")).get("roleId"));
    }

    @Test
    public void hotfixGetsPluginInfoAndDownloadsThePlugin() throws Exception {
        CoreApi.PLUGINS.put("bloc", new JSONObject().put("name", "bloc").put("version", "2")
                .put("url", server.url("core") + "web/page/bloc.zip"));
        CountDownLatch info = new CountDownLatch(1);
        HotfixSdk.getInstance().getPluginInfo(activity, new HashMap<String, Object>(), new ICommonListener() {
            @Override
            public void onSuccess(int code, String msg) {
                answer(info, "plugins", msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                info.countDown();
            }
        });
        await(info);
        String url = new JSONObject((String) got.get("plugins")).getJSONArray("list").getJSONObject(0).getString("url");

        CountDownLatch downloaded = new CountDownLatch(1);
        String path = activity.getCacheDir() + "/bloc.zip";
        HotfixSdk.getInstance().registerDownloadListener(new IDownloadListener() {
            @Override
            public void onDownloading(String u, long done, long total) {
            }

            @Override
            public void onDownloadCancel(String u) {
            }

            @Override
            public void onDownloadSuccess(String u, String p) {
                answer(downloaded, "file", p);
            }

            @Override
            public void onDownloadFailed(String u, int code) {
                answer(downloaded, "file", "failed " + code);
            }

            @Override
            public void onStart(String u) {
            }
        });
        HotfixSdk.getInstance().startTask(activity, url, path);
        await(downloaded);
        assertEquals(path, got.get("file"));
    }

    @Test
    public void browserUrlComesFromWebInfo() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        MainLandSdk.getBrowserUrl(activity, "help", new IBrowserCallback() {
            @Override
            public void onSuccess(String url) {
                answer(done, "url", url);
            }

            @Override
            public void onFailed(String code, String msg) {
                answer(done, "url", "failed " + msg);
            }
        });
        await(done);
        assertEquals(server.url("core") + "web/page/help", got.get("url"));
    }
}
