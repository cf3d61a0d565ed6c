package com.syvinor.analytics.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralsatec.global.analyze.DataAnalyzeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.DataApi;
import server.GameServer;

/**
 * Analytics events reach the data server set by the settings, with their merged properties.
 */
@RunWith(RobolectricTestRunner.class)
public class DataApiTest {
    private GameServer server;

    @Before
    public void freshProcess() throws Exception {
        for (Object[] f : new Object[][]{{DataAPI.class, "sInstance"}, {UltraHelper.class, "sHelper"},
                {com.misaza.analytics.android.sdk.DataAPI.class, "instance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = GameServer.start();
        DataApi.received.clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void sdkEventsReachTheDataServerAndTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> told = new CopyOnWriteArrayList<>();
        DataAnalyzeUtils.startDataAnalyze(context, server.url("data") + "track");
        DataAnalyzeUtils.setDataEventListener(told::add);

        DataAnalyzeUtils.userDealResult(context, "agree");

        waitFor(DataApi.received, 1);
        assertEquals(1, DataApi.received.size());
        String[] request = DataApi.received.get(0).split(" ", 2);
        assertEquals("/data/track", request[0]);
        JSONObject event = new JSONObject(request[1]);
        assertEquals("g_deal_result", event.getString("event"));
        assertEquals("agree", event.getJSONObject("properties").getString("type"));
        assertEquals("4.5.8.2", event.getJSONObject("properties").getString("$hgsdk_version"));
        assertEquals(1, told.size());
        assertEquals(event.getString("_track_id"), new JSONObject(told.get(0)).getString("_track_id"));
    }

    @Test
    public void usdkEventsWaitForTheProtocolAgreement() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataAPI.initialDataApi(context, server.url("data") + "usdk", UltraHelper.FROM_USDK);
        DataAPI api = DataAPI.sharedInstance(context);

        api.track("u_before_agree");
        api.onAgreeProtocol();
        api.track("u_after_agree");

        waitFor(DataApi.received, 1);
        Thread.sleep(200);
        // the app's own start-up events may reach the server too: count the game's two
        String all = DataApi.received.toString();
        assertEquals(all, -1, all.indexOf("\"event\":\"u_before_agree\""));
        assertTrue(all, all.contains("\"event\":\"u_after_agree\""));
    }
}
