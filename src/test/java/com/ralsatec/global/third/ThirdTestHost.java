package com.ralsatec.global.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.ralsatec.global.Config;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.RequestThrottle;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Test host for the third channels: the game server stand-in, the SDK configuration pointing at it, and the part of
 * the phone that runs a screen started for result (the sign-in and store stand-ins) and hands its result back.
 */
final class ThirdTestHost {
    static final String FB_APP_ID = "fb-local-app";
    static final String LINE_CHANNEL_ID = "line-local-channel";

    private ThirdTestHost() {
    }

    static GameServer startConfigured() throws Exception {
        GameServer server = GameServer.start();
        Config config = new Config();
        config.setGameId("741");
        config.setProductCode("idlerpg");
        config.setProductKey("local-product-key");
        config.setUrlServer(new String[]{server.url("global")});
        config.putThirdExtra("FB_APP_ID", FB_APP_ID);
        config.putThirdExtra("FB_CLIENT_TOKEN", "fb-client-token");
        config.putThirdExtra("LINE_CHANNEL_ID", LINE_CHANNEL_ID);
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the SDK sends its signature's digest with the init request.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        SDKManager.initConfiguration(app, config);
        // The application's own start may still have its init request (to the shipped address) in flight; an init
        // answered by this server is the one that counts, so ask again until this server has answered.
        RequestThrottle.lastCallTimes.clear();
        final int[] state = {0}; // 0 waiting, 1 answered, -1 failed
        for (int attempt = 0; attempt < 5 && state[0] != 1; attempt++) {
            state[0] = 0;
            SdkInitManager.initRunning.set(false);
            SdkInitManager.callbacks.clear();
            SdkInitManager.requestInit(app, new SdkInitManager.InitCallback() {
                @Override
                public void onSuccess(ControlInfo helpInfo, boolean isCache) {
                    if (!isCache) {
                        state[0] = 1;
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    state[0] = -1;
                }
            });
            await(null, () -> state[0] != 0);
        }
        if (state[0] != 1) {
            throw new AssertionError("init not answered");
        }
        return server;
    }

    /** Stops the server and forgets the session made with it, so a later test starts as a fresh install. */
    static void stop(GameServer server) {
        server.stop();
        Global.getInstance().setLoginResult(null);
        Global.getInstance().setOurLoginResult(null);
        Global.getInstance().setPreToken(null);
        // The SDK keeps its preferences object for the whole process; forget what these logins saved in it.
        ConfigUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** Runs each screen the activity started for result and hands the result back; returns their class names. */
    static List<String> answerScreens(Activity host) throws Exception {
        List<String> shown = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(host).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> cls = Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, r.intent).create().get();
            shown.add(cls.getName());
            shadowOf(host).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return shown;
    }

    /** Lets the main looper, the server and the started screens work until the condition holds (10 s at most). */
    static void await(Activity host, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (host != null) {
                answerScreens(host);
            }
            Thread.sleep(10);
        }
    }

    /** A test's session: the configured server and a game activity before each test, the server stopped after it. */
    static final class Session extends ExternalResource {
        GameServer server;
        Activity game;

        @Override
        protected void before() throws Throwable {
            server = startConfigured();
            game = Robolectric.buildActivity(Activity.class).setup().get();
        }

        @Override
        protected void after() {
            stop(server);
        }
    }

    /** A listener that keeps the results it receives. */
    static final class Results implements OnResultListener {
        final List<Intent> received = new ArrayList<>();

        @Override
        public void onResult(Intent data) {
            received.add(data);
        }

        Intent last() {
            return received.isEmpty() ? null : received.get(received.size() - 1);
        }
    }
}
