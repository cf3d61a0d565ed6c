package com.meltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hu.plugin.ad.admobcmp.AdmobCmpSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * Unity's marketing and ThinkingData calls on the game activity, from the launcher chain's start of the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobTest {

    /** The app's singletons outlive one test's Application; each test starts them afresh as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{MarkSDKClass.class, TASDKClass.class, AdmobCmpSdk.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void unityMarketingCallsReachTheTrackers() throws Exception {
        // no Facebook login first: the shipped market config starts the Facebook tracker
        IgameActivity activity = Robolectric.buildActivity(IgameActivity.class).create().start().resume().get();
        AppsFlyerLib.events.clear();
        Adjust.events.clear();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();

        activity.requestSendAppsflyerEvent("{\"event_name\":\"af_level_achieved\",\"af_level\":3}");
        activity.requestSendFirebaseEvent("{\"event_name\":\"tutorial_done\",\"value\":\"9.5\"}");
        activity.requestSendFacebookEventWithValues("{\"event_name\":\"fb_mobile_purchase\",\"_valueToSum\":2.5,\"item\":\"gem\"}");
        activity.requestSendAdjustEvent("{\"event_name\":\"tok123\",\"stage\":\"2\"}");
        activity.requestTrackRevenue("order-1", 4.99, "USD");

        assertEquals("[af_level_achieved {af_level=3}, af_purchase {af_currency=USD, af_revenue=4.99, af_content_id=order-1}]",
                AppsFlyerLib.events.toString());
        assertEquals("[tok123 {stage=2}, adjust-charge-token-local 4.99 USD {}]", Adjust.events.toString());
        assertEquals("[tutorial_done {value=9.5}, af_purchase {currency=USD, orderId=order-1, value=4.99}]",
                FirebaseAnalytics.events.toString());
        assertEquals("[fb_mobile_purchase 2.5 {item=gem}, af_purchase 4.99 {fb_currency=USD, fb_order_id=order-1}]",
                AppEventsLogger.events.toString());

        activity.requestAFSetAdditionalData("{\"channel\":\"store\"}");
        assertEquals("store", AppsFlyerLib.getInstance().additionalData.get("channel"));

        // AppsFlyer starts once consent is collected; then its conversion data reaches Unity.
        AdmobCmpSdk.getInstance().requestConsentInfoUpdate(activity);
        assertTrue(AppsFlyerLib.getInstance().started);
        assertEquals("Organic", new JSONObject(activity.getConversionData()).getString("af_status"));
    }

    @Test
    public void thinkingDataEventsFromUnityAndLebian() {
        // as on Android 14: a receiver registered without an export flag is refused
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        IgameActivity activity = Robolectric.buildActivity(IgameActivity.class).create().get();
        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(activity, "ta-app-id-local", null);
        ta.events.clear();

        activity.requestTAEnableAutoTrackEvent();
        LBEventManager.publishEvent(activity, LBEventManager.EVENT_DOWNLOAD_START);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ta.autoTrack.contains(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START));
        assertEquals("[LBEvent {\"event_key\":\"startDownload\"}]", ta.events.toString());
    }
}
