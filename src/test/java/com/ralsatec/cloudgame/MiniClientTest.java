package com.ralsatec.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IFactoryBase;
import com.ralsatec.utils.SdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ultra.bridge.ListenerProvider;
import ultra.bridge.ListenerRegistry;

/**
 * The mini client bridge as its host uses it: the host hands MiniClientSdk an IMiniClient and the
 * channel (the RalsaTec-side global channel), passes the remote game's calls in, and gets the
 * SDK's results back through its client.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniClientTest {
    private final Map<Field, Object> listeners = new HashMap<>();
    private final IFactoryBase compat = SdkManager.getInstance().getCompatFactory();
    private final ListenerProvider provider = ListenerRegistry.getInstance().provider;

    public MiniClientTest() throws Exception {
        // MiniClientSdk.onCreate replaces every RalsaTec listener of the process: kept here and put back
        for (Field f : RalsaTec.class.getDeclaredFields()) {
            if (f.getName().endsWith("Listener") && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                listeners.put(f, f.get(RalsaTec.getInstance()));
            }
        }
    }

    @After
    public void restore() throws Exception {
        for (Map.Entry<Field, Object> e : listeners.entrySet()) {
            e.getKey().set(RalsaTec.getInstance(), e.getValue());
        }
        SdkManager.getInstance().setCompatFactory(compat);
        ListenerRegistry.getInstance().setProvider(provider);
    }

    @Test
    public void remoteCallsReachTheChannelAndResultsReachTheClient() throws Exception {
        // The host's part: its channel, no Handler route, its client.
        SdkManager.getInstance().setCompatFactory(new com.ralsatec.channel.ultraglobal.Factory());
        ListenerRegistry.getInstance().setProvider(null);
        SdkManager.getInstance().setUserInfo(null);
        List<JSONObject> sent = new CopyOnWriteArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniClientSdk mini = MiniClientSdk.getInstance();
        mini.onApplicationCreate(activity.getApplication());
        mini.setMiniClient(sent::add);
        mini.onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        sent.clear();

        // exit: the channel has no exit dialog, so it answers success at once
        mini.onReceiveRemoteData(new JSONObject().put("event_type", 201));
        // pay with nobody logged in: no pay, the local login is cleared (logout)
        mini.onReceiveRemoteData(new JSONObject().put("event_type", 601).put("goods_id", "g1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(sent.toString(), 2, sent.size());
        assertEquals(201, sent.get(0).getInt("event_type"));
        assertEquals(100, sent.get(0).getInt("event_status"));
        assertEquals(501, sent.get(1).getInt("event_type"));
        assertEquals(100, sent.get(1).getInt("event_status"));
    }

    @Test
    public void expiredLoginIsToldAlsoWhenTheHostSkippedOnApplicationCreate() throws Exception {
        Field context = MiniClientSdk.class.getDeclaredField("mApplicationContext");
        context.setAccessible(true);
        context.set(MiniClientSdk.getInstance(), null);
        SdkManager.getInstance().setUserInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniClientSdk.getInstance().onCreate(activity);
        MiniClientSdk.getInstance().onReceiveRemoteData(new JSONObject().put("event_type", 601));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录token失效，请您重新登录！", ShadowToast.getTextOfLatestToast());
    }
}
