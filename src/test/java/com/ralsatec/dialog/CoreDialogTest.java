package com.ralsatec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.hu.plugin.ad.admobcmp.AdmobCmpSdk;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.browser.Browser;
import com.ralsatec.browser.BrowserWebView;
import com.ralsatec.browser.JsBridge2;
import com.ralsatec.common.PluginUtils;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.listener.ISwitchAccountListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.utils.Checks;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkFileManager;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.widget.FancyButton;
import com.ralsatec.widget.PermissionItemCard;
import com.ralsatec.widget.ProgressBackgroundTextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.CoreApi;
import server.GameServer;

/**
 * The core's dialogs and plugins on their jobs: the activation code on a switch login, the update
 * dialog announced by the init reply, the consent plugin run at activity create.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogTest {
    private GameServer server;
    private Activity activity;
    private final Map<String, Object> got = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Checks.getInstance().putString("custom_host", server.url("core"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().setActivity(activity);
    }

    @After
    public void tearDown() {
        CoreApi.requireActivation = false;
        CoreApi.update = null;
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private void initCore() throws Exception {
        com.ralsatec.http.HttpApi.getInstance().init(activity, null);
        waitFor(() -> SdkManager.getInstance().getInitStatus() == 1);
    }

    @Test
    public void switchLoginWaitsForAValidActivationCode() throws Exception {
        initCore();
        CoreApi.requireActivation = true;
        CoreApi.ACTIVATION_CODES.add("GOOD-CODE");
        server.tokens.put("t-act", "u-act");
        RalsaTec.getInstance().setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo data) {
                got.put("user", data);
            }

            @Override
            public void onFailed(String msg) {
                got.put("failed", msg);
            }

            @Override
            public void onCancel() {
            }
        });
        UserInfo channelUser = new UserInfo();
        channelUser.setUid("u-act");
        channelUser.setToken("t-act");
        RalsaTec.huLogin(activity, channelUser, RalsaTec.getInstance().getSwitchAccountListener());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivateCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(ResourceUtils.getViewId(activity, "hu_edt_active"));

        input.setText("WRONG");
        dialog.findViewById(ResourceUtils.getViewId(activity, "hu_btn_confirm")).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got.get("user"));
        assertTrue(dialog.isShowing());

        input.setText("GOOD-CODE");
        dialog.findViewById(ResourceUtils.getViewId(activity, "hu_btn_confirm")).performClick();
        waitFor(() -> got.containsKey("user"));
        assertEquals("u-act", ((UserInfo) got.get("user")).getUid());
        assertEquals(Boolean.TRUE, server.accounts.get("u-act").get("activated"));
        assertEquals("u-act", SdkManager.getInstance().getUserInfo().getUid());
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void aFailedSwitchIsRecordedAsFailed() throws Exception {
        initCore();
        SdkFileManager.getInstance(activity);
        Field dsPath = SdkFileManager.class.getDeclaredField("syshugameDirPath");
        dsPath.setAccessible(true);
        File dsDir = new File((String) dsPath.get(null));
        dsDir.mkdirs();
        RalsaTec.getInstance().setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo data) {
            }

            @Override
            public void onFailed(String msg) {
                got.put("failed", msg);
            }

            @Override
            public void onCancel() {
            }
        });
        RalsaTec.getInstance().getSwitchAccountListener().onFailed("switch:1001,denied");
        waitFor(() -> actionRecords(dsDir).contains("denied"));
        assertEquals("switch:1001,denied", got.get("failed"));
        for (String record : actionRecords(dsDir).split("\n")) {
            if (record.contains("denied")) {
                assertTrue(record, record.contains("\"status\":\"failed\""));
            }
        }
    }

    /** The action records saved in the DS folder, one per line. */
    private static String actionRecords(File dir) {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                all.append(new String(Files.readAllBytes(file.toPath())));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return all.toString();
    }

    @Test
    public void downloadProgressRedrawsTheButtonAsItMoves() {
        ProgressBackgroundTextView button = new ProgressBackgroundTextView(activity);
        button.setProgress(30);
        shadowOf(button).clearWasInvalidated();
        button.setProgress(50);
        assertTrue(shadowOf(button).wasInvalidated());
    }

    @Test
    public void initReplyWithAnUpdateShowsTheUpdateDialog() throws Exception {
        CoreApi.update = new JSONObject().put("type", 1).put("msg", "Bug fixes")
                .put("url", server.url("core") + "web/page/game.apk").put("dtype", 0);
        RalsaTec.getInstance().init(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // On wifi, the dialog's button downloads the announced file.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        find(dialog.getWindow().getDecorView(), ProgressBackgroundTextView.class).performClick();
        String url = CoreApi.update.getString("url");
        String savePath = activity.getExternalFilesDir(null) + "/update.apk";
        waitFor(() -> DownloadManager.getInstance().getDownloadInfo(activity, url, savePath).isFinished());
        assertTrue(new String(Files.readAllBytes(new File(savePath).toPath())).contains("game.apk"));
    }

    @Test
    public void browserLoadsTheWebInfoPageAndThePageCanCloseIt() throws Exception {
        initCore();
        Browser.showWithUrl(activity, "news", null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Browser
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BrowserWebView.class) != null);
        Dialog browser = ShadowDialog.getLatestDialog();
        BrowserWebView webView = (BrowserWebView) find(browser.getWindow().getDecorView(), BrowserWebView.class);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(server.url("core") + "web/page/news", shadowOf(webView).getLastLoadedUrl());

        ((JsBridge2) shadowOf(webView).getJavascriptInterface("normal")).close();
        waitFor(() -> !browser.isShowing());
    }

    @Test
    public void permissionNoticeConfirmLetsTheSplashGoOn() throws Exception {
        ConsentHelper.showDialog(activity, DevicePermissionDialog.class, ConsentHelper.createDialogArgs()
                .put("pdg_activity", activity)
                .put("spls_listener", (ISplashStopListener) () -> got.put("splash", true)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DevicePermissionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // each permission shows its icon
        assertNotNull(((ImageView) find(find(dialog.getWindow().getDecorView(), PermissionItemCard.class), ImageView.class)).getDrawable());
        find(dialog.getWindow().getDecorView(), FancyButton.class).performClick();
        waitFor(() -> got.containsKey("splash") && !dialog.isShowing());
        assertTrue(SdkManager.getInstance().isEnabled(activity));
    }

    @Test
    public void heartbeatNoticeIsShownToThePlayer() throws Exception {
        initCore();
        server.tokens.put("t-notice", "u-notice");
        UserInfo channelUser = new UserInfo();
        channelUser.setUid("u-notice");
        channelUser.setToken("t-notice");
        RalsaTec.huLogin(activity, channelUser, null);
        waitFor(() -> SdkManager.getInstance().getUserInfo() != null
                && "u-notice".equals(SdkManager.getInstance().getUserInfo().getUid()));
        CoreApi.setOnlineNotice("Time for a break");
        com.ralsatec.http.HttpApi.getInstance().reportOnlineMsg(activity, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThemedDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Time for a break"));
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void consentPluginRunsWhenTheActivityIsCreated() throws Exception {
        if (PluginUtils.getInstance().getPluginList().isEmpty()) {
            PluginUtils.getInstance().initPlugin(activity.getApplicationContext());
        }
        AdmobCmpSdk.getInstance().reset();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        assertFalse(consent.canRequestAds());
        RalsaTec.getInstance().onCreate(activity);
        waitFor(consent::canRequestAds);
    }
}
