package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralsatec.global.constants.ServerAddresses;
import com.ralsatec.global.domain.BaseResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.h.b.verify.VerifyTokenResult;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.httplibrary.BaseResponseCallback;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.RequestHelper;
import com.ralsatec.global.utils.RequestThrottle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.GlobalApi;

/**
 * The global SDK's non-UI jobs, run through SDKManager (or its HTTP stack) against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSdkTest {
    private GameServer server;
    private Activity activity;
    private Config config;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        InitStateTracker.states.clear();
        RequestThrottle.lastCallTimes.clear();
        StatusManager.getInstance().remove(PageStep.START_LOGIN);
        SdkInitManager.initRunning.set(false);
        Global.getInstance().setLoginResult(null);
        Global.getInstance().setOurLoginResult(null);
        GlobalApi.PRODUCT_KEYS.clear();
        GlobalApi.PRODUCT_KEYS.put("idlerpg", "local-product-key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new Config();
        config.setGameId("741");
        config.setProductCode("idlerpg");
        config.setProductKey("local-product-key");
        config.setUrlServer(new String[]{server.url("global")});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static final class Results implements OnResultListener {
        final List<Intent> received = new ArrayList<>();

        @Override
        public void onResult(Intent data) {
            received.add(data);
        }

        Intent next(int count) throws Exception {
            await(() -> received.size() >= count);
            return received.get(count - 1);
        }
    }

    private void initSdk() throws Exception {
        SDKManager.init(activity, config);
        await(InitStateTracker::allDone);
    }

    /** A tourist made by the silent pre-token login at init, given a password. */
    private String touristWithPassword(String password) throws Exception {
        config.setSilentLogin(true);
        Results preToken = new Results();
        SDKManager.setPreTokenListener(preToken);
        initSdk();
        Intent token = preToken.next(1);
        assertEquals(0, token.getIntExtra("state", -9));
        String suid = Global.getInstance().getLoginResult().getSuid();
        Results set = new Results();
        SDKManager.setAccountPassword(activity, password, set);
        assertEquals(0, set.next(1).getIntExtra("state", -9));
        SDKManager.logout(activity);
        return suid;
    }

    private void loggedIn(String suid, String password) throws Exception {
        RequestThrottle.lastCallTimes.clear();
        SDKManager.startLoginWithSuid(activity, suid, password, new Results());
        await(() -> Global.getInstance().getLoginResult() != null);
    }

    @Test
    public void initFetchesTheServerConfigAndAgreements() throws Exception {
        initSdk();
        assertEquals(server.url("global") + "page/user-agreement", SDKManager.getUserAgreement());
        assertTrue(InitStateTracker.isDone(InitStateTracker.InitStep.Init_Req_Succ));
    }

    @Test
    public void protocolInfoRunsInitFirst() throws Exception {
        SDKManager.initConfiguration(activity, config);
        List<List<Map<String, String>>> lists = new ArrayList<>();
        SDKManager.getProtocolInfo(activity, lists::add);
        await(() -> !lists.isEmpty());
        assertEquals(3, lists.get(0).size());
        assertEquals(server.url("global") + "page/privacy-policy", lists.get(0).get(1).get("p_key_url"));
    }

    @Test
    public void badSignIsRefusedAndInitStaysOpen() throws Exception {
        config.setProductKey("not-the-key");
        SDKManager.initConfiguration(activity, config);
        int[] code = {0};
        SdkInitManager.requestInit(activity, new SdkInitManager.InitCallback() {
            @Override
            public void onSuccess(com.ralsatec.global.domain.ControlInfo helpInfo, boolean isCache) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        await(() -> code[0] != 0);
        assertEquals(GlobalApi.ERR_SIGN, code[0]);
        assertFalse(InitStateTracker.isDone(InitStateTracker.InitStep.Init_Req_Succ));
    }

    @Test
    public void loginWaitsForInit() throws Exception {
        SDKManager.initConfiguration(activity, config);
        Results results = new Results();
        SDKManager.startLoginWithSuid(activity, "100001", "pw", results);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(results.received.isEmpty());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void suidLoginChecksThePasswordAndKeepsTheUser() throws Exception {
        String suid = touristWithPassword("pw-1");
        Results wrong = new Results();
        SDKManager.startLoginWithSuid(activity, suid, "pw-2", wrong);
        assertEquals(-2, wrong.next(1).getIntExtra("state", -9));
        assertEquals("wrong password", wrong.received.get(0).getStringExtra("msg"));

        RequestThrottle.lastCallTimes.clear();
        Results right = new Results();
        SDKManager.startLoginWithSuid(activity, suid, "pw-1", right);
        Intent ok = right.next(1);
        assertEquals(0, ok.getIntExtra("state", -9));
        assertEquals(suid, ok.getStringExtra("uid"));
        assertEquals(6, ok.getIntExtra("userType", -9));
        assertEquals(suid, server.tokens.get(ok.getStringExtra("token")));
        assertEquals(suid, CommonUtils.getHistoryUserList(activity).get(0).sdkUserId);
    }

    @Test
    public void quickLoginRepeatsTheLastLogin() throws Exception {
        String suid = touristWithPassword("pw");
        loggedIn(suid, "pw");
        SDKManager.logout(activity);

        RequestThrottle.lastCallTimes.clear();
        Results again = new Results();
        SDKManager.quickLogin(activity, again);
        assertEquals(0, again.next(1).getIntExtra("state", -9));
        assertEquals(suid, again.received.get(0).getStringExtra("uid"));
    }

    @Test
    public void emailAccountRegistersAndLogsIn() throws Exception {
        initSdk();
        post(ServerAddresses.Endpoint.EMAIL_SEND_VERIFY_CODE, BaseResult.class, "email", "hero@localhost");
        VerifyTokenResult verified = post(ServerAddresses.Endpoint.EMAIL_VERIFY_CODE, VerifyTokenResult.class,
                "email", "hero@localhost", "code", GlobalApi.MAILBOX.get("hero@localhost"));
        post(ServerAddresses.Endpoint.EMAIL_REGISTER, BaseResult.class, "email", "hero@localhost", "password", "pw-mail",
                "verifyToken", verified.getVerifyToken());

        Results results = new Results();
        com.ralsatec.global.manager.LoginManager2.loginWithEmail(activity, "hero@localhost", "pw-mail", results);
        Intent ok = results.next(1);
        assertEquals(0, ok.getIntExtra("state", -9));
        assertEquals(16, ok.getIntExtra("userType", -9));
    }

    /** One request through the SDK's HTTP stack; returns the parsed reply (code 0 expected). */
    private <T extends BaseResult> T post(ServerAddresses.Endpoint endpoint, Class<T> type, String... pairs) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        List<T> reply = new ArrayList<>();
        RequestHelper.post(activity, endpoint.getFullUrl(), params, new BaseResponseCallback<T>(type) {
            @Override
            public void onSuccess(T result, boolean isCache) {
                reply.add(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        await(() -> !reply.isEmpty());
        return reply.get(0);
    }

    @Test
    public void accountLoginOfUnknownAccountFails() throws Exception {
        initSdk();
        Results results = new Results();
        SDKManager.startLoginWithAccount(activity, "nobody", "pw", results);
        SDKManager.startLoginWithAccount(activity, "nobody", "pw", results);
        assertEquals(-2, results.next(1).getIntExtra("state", -9));
        assertEquals("unknown account", results.received.get(0).getStringExtra("msg"));
        assertNull(Global.getInstance().getLoginResult());
        // the second call came within the login throttle's 500 ms and was dropped
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.received.size());
    }

    @Test
    public void initResultIsCachedWithItsHelpInfo() throws Exception {
        initSdk();
        Global.getInstance().setHelpTell(null);
        assertTrue(SdkInitManager.initFromLocalCache(activity));
        assertEquals("+1-555-0100", Global.getInstance().getHelpTell());
    }

    @Test
    public void bindStateNeedsLoginAndListsTheBinds() throws Exception {
        Results before = new Results();
        SDKManager.getBindState(activity, before);
        assertEquals(-2, before.next(1).getIntExtra("state", -9));

        String suid = touristWithPassword("pw");
        loggedIn(suid, "pw");
        Results after = new Results();
        SDKManager.getBindState(activity, after);
        JSONObject state = new JSONObject(after.next(1).getStringExtra("bindState"));
        assertEquals(0, state.getInt("googleBind"));
    }

    @Test
    public void undoDeletionRestoresTheAccount() throws Exception {
        Results nobody = new Results();
        SDKManager.accountUnCancellation(activity, nobody);
        assertEquals(-2, nobody.next(1).getIntExtra("state", -9));

        String suid = touristWithPassword("pw");
        server.accounts.get(suid).put("logoutStatus", 1);
        RequestThrottle.lastCallTimes.clear();
        Results login = new Results();
        SDKManager.startLoginWithSuid(activity, suid, "pw", login);
        assertEquals(3, login.next(1).getIntExtra("state", -9));

        Results undo = new Results();
        SDKManager.accountUnCancellation(activity, undo);
        assertEquals(0, undo.next(1).getIntExtra("state", -9));
        assertEquals(0, server.accounts.get(suid).get("logoutStatus"));
    }

    @Test
    public void resetDropsTheTouristAccount() throws Exception {
        config.setSilentLogin(true);
        Results preToken = new Results();
        SDKManager.setPreTokenListener(preToken);
        initSdk();
        String suid = preToken.next(1).getStringExtra("uid");
        Results reset = new Results();
        SDKManager.resetAllAccountWithSuccess(activity, reset);
        assertEquals(0, reset.next(1).getIntExtra("state", -9));
        assertTrue(server.accounts.get(suid).containsKey("invalid"));
        assertFalse(server.tokens.containsValue(suid));
    }

    @Test
    public void logoutForgetsTheLogin() throws Exception {
        touristWithPassword("pw");
        assertFalse(Global.getInstance().isLogin());
        assertNull(Global.getInstance().getLoginResult());
    }

    @Test
    public void deviceIdsAreKeptAcrossCalls() throws Exception {
        List<String> ids = new ArrayList<>();
        SDKManager.getGAIDNew(activity, ids::add);
        SDKManager.getAppSetId(activity, ids::add);
        await(() -> ids.size() == 2);
        SDKManager.getGAIDNew(activity, ids::add);
        await(() -> ids.size() == 3);
        assertFalse(ids.get(0).isEmpty());
        assertFalse(ids.get(1).isEmpty());
        assertEquals(ids.get(0), ids.get(2));
        assertNotNull(SDKManager.getCacheGaid());
    }
}
