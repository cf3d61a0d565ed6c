package com.ralsatec.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralsatec.global.HgActivity;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.LoginDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Third login (without UI: HgActivity mode 3, as LoginFlow starts it; and from the login screen) through each sign-in stand-in to the server; bind. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    @Rule
    public final ThirdTestHost.Session host = new ThirdTestHost.Session();

    private HgActivity openThirdLogin(ThirdChannel channel, ThirdTestHost.Results results) {
        Global.getInstance().setOnLoginListener(results);
        Intent intent = HgActivity.intent(host.game, 3).putExtra(HgActivity.KEY_THIRD, channel.getValueInt());
        return Robolectric.buildActivity(HgActivity.class, intent).setup().get();
    }

    /** A new third account is reported unregistered (2); registering it logs in on the server (0). */
    private void assertLogsIn(ThirdChannel channel) throws Exception {
        ThirdTestHost.Results results = new ThirdTestHost.Results();
        HgActivity hg = openThirdLogin(channel, results);
        ThirdTestHost.await(hg, () -> results.last() != null);
        assertEquals(channel.getTag(), 2, results.last().getIntExtra("state", -9));

        ThirdTestHost.Results registered = new ThirdTestHost.Results();
        SDKManager.registerAccount(hg, registered);
        ThirdTestHost.await(hg, () -> registered.last() != null);
        Intent data = registered.last();
        assertEquals(channel.getTag() + " " + data.getStringExtra("msg"), 0, data.getIntExtra("state", -9));
        assertTrue(host.server.tokens.containsKey(data.getStringExtra("token")));
    }

    @Test
    public void googleSignIn() throws Exception {
        assertLogsIn(ThirdChannel.GOOGLE);
    }

    @Test
    public void playGames() throws Exception {
        assertLogsIn(ThirdChannel.PLAY_GAME);
    }

    @Test
    public void facebook() throws Exception {
        assertLogsIn(ThirdChannel.FB);
    }

    @Test
    public void line() throws Exception {
        assertLogsIn(ThirdChannel.LINE);
    }

    @Test
    public void touristLogsInAtOnce() throws Exception {
        ThirdTestHost.Results results = new ThirdTestHost.Results();
        HgActivity hg = openThirdLogin(ThirdChannel.TOURIST, results);
        ThirdTestHost.await(hg, () -> results.last() != null);
        assertEquals(0, results.last().getIntExtra("state", -9));
        assertTrue(host.server.tokens.containsKey(Global.getInstance().getLoginResult().getAccessToken()));
    }

    @Test
    public void backOnTheSignInScreenIsACancel() throws Exception {
        ThirdTestHost.Results results = new ThirdTestHost.Results();
        HgActivity hg = openThirdLogin(ThirdChannel.GOOGLE, results);
        ShadowActivity.IntentForResult r = shadowOf(hg).getNextStartedActivityForResult();
        shadowOf(hg).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        ThirdTestHost.await(hg, () -> results.last() != null);
        assertEquals(-2, results.last().getIntExtra("state", -9));
    }

    @Test
    public void bindFacebookToTheTouristAccount() throws Exception {
        ThirdTestHost.Results login = new ThirdTestHost.Results();
        HgActivity hg = openThirdLogin(ThirdChannel.TOURIST, login);
        ThirdTestHost.await(hg, () -> login.last() != null);
        String suid = Global.getInstance().getLoginResult().getSuid();

        ThirdTestHost.Results bound = new ThirdTestHost.Results();
        SDKManager.bindFacebook(host.game, bound);
        HgActivity bindScreen = Robolectric.buildActivity(HgActivity.class, shadowOf(host.game).getNextStartedActivity()).setup().get();
        ThirdTestHost.await(bindScreen, () -> bound.last() != null);
        assertEquals(bound.last().getStringExtra("msg"), 0, bound.last().getIntExtra("state", -9));
        assertEquals(suid, host.server.accounts.values().stream()
                .filter(a -> ((java.util.Map<?, ?>) a.get("binds")).containsKey("1")).findFirst().get().get("suid"));
    }

    @Test
    public void googleFromTheLoginScreen() throws Exception {
        ThirdTestHost.Results results = new ThirdTestHost.Results();
        Global.getInstance().setOnLoginListener(results);
        HgActivity hg = Robolectric.buildActivity(HgActivity.class, HgActivity.intent(host.game, 0)).setup().get();
        ThirdTestHost.await(hg, () -> DialogManager.getTopDialog(hg) instanceof LoginDialog);
        ((LoginDialog) DialogManager.getTopDialog(hg)).startThirdLogin(ThirdChannel.GOOGLE, ThirdChannel.GOOGLE.getValueInt());
        ThirdTestHost.await(hg, () -> results.last() != null);
        assertEquals(results.last().getStringExtra("msg"), 0, results.last().getIntExtra("state", -9));
        assertTrue(host.server.tokens.containsKey(Global.getInstance().getLoginResult().getAccessToken()));
    }
}
