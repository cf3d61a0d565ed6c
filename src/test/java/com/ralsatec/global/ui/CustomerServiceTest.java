package com.ralsatec.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ralsatec.global.Config;
import com.ralsatec.global.HgActivity;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.ui.dialog.HelpSupportDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.UploadLogcatDialog;
import com.ralsatec.global.utils.FullBuryUtil;
import com.ralsatec.global.utils.RequestThrottle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.DataApi;
import server.GameServer;

/**
 * Customer service and log upload: the login screen's help opens the help page (no AIHelp module in
 * the build), whose "upload log" sends the SDK's log to the log server the host names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerServiceTest {

    @Test
    public void helpPageUploadsTheLogToTheLogServer() throws Exception {
        GameServer server = GameServer.start();
        String defaultUrl = FullBuryUtil.sUploadUrl;
        try {
            FullBuryUtil.sUploadUrl = server.url("data") + "track/android/data";
            InitStateTracker.states.clear();
            RequestThrottle.lastCallTimes.clear();
            SdkInitManager.initRunning.set(false);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            Config config = new Config();
            config.setGameId("1001");
            config.setProductCode("ui-test");
            config.setProductKey("ui-key");
            config.setUrlServer(new String[]{server.url("global")});
            SDKManager.init(game, config);
            GlobalUiTest.await(() -> InitStateTracker.isDone(InitStateTracker.InitStep.Config));

            SDKManager.startLogin(game, data -> { });
            GlobalUiTest.await(() -> shadowOf(game).peekNextStartedActivity() != null);
            Intent next = shadowOf(game).getNextStartedActivity();
            HgActivity host = Robolectric.buildActivity(HgActivity.class, next).setup().get();
            GlobalUiTest.await(() -> DialogManager.getTopDialog(host) instanceof LoginDialog);
            ((LoginDialog) DialogManager.getTopDialog(host)).helpLayout.performClick();
            GlobalUiTest.await(() -> DialogManager.getTopDialog(host) instanceof HelpSupportDialog);
            ((HelpSupportDialog) DialogManager.getTopDialog(host)).uploadLogText.performClick();
            GlobalUiTest.await(() -> DialogManager.getTopDialog(host) instanceof UploadLogcatDialog);
            int before = DataApi.received.size();
            ((UploadLogcatDialog) DialogManager.getTopDialog(host)).confirmButton.performClick();
            GlobalUiTest.await(() -> DataApi.received.size() > before);

            String got = DataApi.received.get(before);
            assertTrue(got, got.startsWith("/data/track/android/data "));
            // The body is the AES/GCM sealed log: [iv length][iv][cipher text], Base64
            ByteBuffer sealed = ByteBuffer.wrap(Base64.decode(got.substring(got.indexOf(' ') + 1), Base64.NO_WRAP));
            byte[] iv = new byte[sealed.get()];
            sealed.get(iv);
            byte[] text = new byte[sealed.remaining()];
            sealed.get(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FullBuryUtil.BURY_POINT_AES_KEY.getBytes(), "AES"),
                    new GCMParameterSpec(128, iv));
            JSONObject log = new JSONObject(new String(cipher.doFinal(text), "UTF-8"));
            assertEquals("global_log", log.getString("name"));
            assertEquals("1001", log.getString("gameId"));
            log.getJSONArray("data");
        } finally {
            FullBuryUtil.sUploadUrl = defaultUrl;
            server.stop();
        }
    }
}
