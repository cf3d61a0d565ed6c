package com.zenlemex.recordsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.meltalix.sdk.IgameActivity;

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
 * A numeric event from Unity becomes a BDC record in the log store the shipped config names.
 */
@RunWith(RobolectricTestRunner.class)
public class BdcRecordTest {
    private GameServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enterGameEventFromUnityIsRecordedInTheLogStore() throws Exception {
        server = GameServer.start();
        DataApi.received.clear();
        Application app = RuntimeEnvironment.getApplication();
        // the shipped BDC config, its endpoint setting pointed at the stand-in
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("endpoint", server.url("data") + "bdc");
        IgameActivity activity = Robolectric.buildActivity(IgameActivity.class).create().get();

        activity.requestSendUnifiedEvent("{\"event_name\":\"10028\",\"user_id\":\"u-1\",\"role_id\":\"r-9\","
                + "\"server_id\":\"s-2\",\"role_name\":\"hero\",\"role_level\":5}");

        for (int i = 0; i < 100 && DataApi.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, DataApi.received.size());
        String[] request = DataApi.received.get(0).split(" ", 2);
        assertEquals("/data/bdc/idlerpg/events", request[0]);
        JSONObject record = new JSONObject(request[1]).getJSONArray("__logs__").getJSONObject(0);
        assertEquals("20008", record.getString("event_id"));
        assertEquals("enter_game", record.getString("event_name"));
        assertEquals("heroglobal", record.getString("channel_name"));
        JSONObject extra = new JSONObject(record.getString("extra"));
        assertEquals("u-1", extra.getString("user_id"));
        assertEquals("r-9", extra.getString("role_key"));
        assertEquals("5", extra.getString("role_level"));
    }
}
