package com.zenlemex.recordsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ralsatec.MarketSdk;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.DataApi;
import server.GameServer;

/**
 * A numeric market event becomes a BDC record in the log store named by the meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class BdcRecordTest {
    private GameServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enterGameEventIsRecordedInTheLogStore() throws Exception {
        server = GameServer.start();
        DataApi.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("bdcAccesskeyID", "key-id");
        info.metaData.putString("bdcAccessKeySecret", "key-secret");
        info.metaData.putString("appKey", "app-1");
        info.metaData.putString("endpoint", server.url("data") + "bdc");
        info.metaData.putString("logProjectName", "game");
        info.metaData.putString("logStoreName", "events");
        MkConfig config = new MkConfig();
        config.putThirdExtra("bdc_channel_id", "3");
        config.putThirdExtra("bdc_channel_name", "google");
        config.putThirdExtra("bdc_cps_id", "cps-7");
        MarketSDK.init(app, config);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MarketSDK.onCreate(activity, null);

        Bundle role = new Bundle();
        role.putString("user_id", "u-1");
        role.putString("role_id", "r-9");
        role.putString("server_id", "s-2");
        role.putString("role_name", "hero");
        role.putInt("role_level", 5);
        MarketSdk.getInstance().sendEvent(10028, role);

        for (int i = 0; i < 100 && DataApi.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, DataApi.received.size());
        String[] request = DataApi.received.get(0).split(" ", 2);
        assertEquals("/data/bdc/game/events", request[0]);
        JSONObject record = new JSONObject(request[1]).getJSONArray("__logs__").getJSONObject(0);
        assertEquals("20008", record.getString("event_id"));
        assertEquals("enter_game", record.getString("event_name"));
        assertEquals("cps-7", record.getString("cps_id"));
        JSONObject extra = new JSONObject(record.getString("extra"));
        assertEquals("u-1", extra.getString("user_id"));
        assertEquals("r-9", extra.getString("role_key"));
        assertEquals("5", extra.getString("role_level"));
    }
}
