package com.syvinor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hu.plugin.ad.admobcmp.AdmobCmpSdk;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.ralsatec.MarketSdk;
import com.ralsatec.global.utils.MarketUtils;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules the marketing jobs rest on: channel enabling, the numeric event matrix, revenue reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {

    private static MkConfig config(String... keyValues) {
        MkConfig config = new MkConfig();
        for (int i = 0; i < keyValues.length; i += 2) {
            config.putThirdExtra(keyValues[i], keyValues[i + 1]);
        }
        return config;
    }

    @Test
    public void aChannelIsEnabledOnlyWithAllItsKeys() {
        MkConfig config = config("adjust_app_token", "t", "kwai_app_id", "1", "kwai_app_name", "game",
                "gdt_user_action_set_id", "42");
        assertEquals(Arrays.asList(ThirdChannel.ADJUST, ThirdChannel.Kwai), ThirdRegistry.getEnabledChannels(config));
    }

    @Test
    public void numericEventsFollowTheMatrixAndTheDisableFilter() {
        MarketSDK.init(RuntimeEnvironment.getApplication(), config("kwai_app_id", "1", "kwai_app_name", "game",
                "kwai_is_debug", "true", "gdt_user_action_set_id", "42", "gdt_app_secret_key", "s",
                "rangers_app_log_app_id", "9", "rangers_app_log_is_game_mode", "false"));
        TurboAgent.events.clear();
        GDTAction.events.clear();
        AppLog.events.clear();
        Bundle pay = new Bundle();
        pay.putString("goods_id", "g1");
        pay.putInt("goods_count", 1);
        pay.putInt("goods_amount", 6);

        MarketSdk.getInstance().sendEvent(10007, pay);
        MarketSdk.getInstance().sendEvent(10008, pay);
        MarketSdk.getInstance().sendEvent(10009, pay);
        Bundle disable = new Bundle();
        disable.putBoolean("10006", true);
        MarketSdk.getInstance().setDisableEvent(disable);
        MarketSdk.getInstance().sendEvent(10006, new Bundle());
        MarketSdk.getInstance().sendEvent("open_shop", new Bundle());

        assertEquals("[onPay 6.0, onOrderPayed 6.0]", TurboAgent.events.toString());
        assertEquals("[PURCHASE null null g1 1 null null 6 true, PURCHASE null null g1 1 null null 6 false, open_shop {}]",
                GDTAction.events.toString());
        assertEquals("[purchase null null g1 1 null null true 6, purchase null null g1 1 null null false 6, open_shop {}]",
                AppLog.events.toString());
    }

    @Test
    public void revenueGoesToTheTrackersByTheFlags() {
        MarketSDK.init(RuntimeEnvironment.getApplication(), config("af_dev_key", "k", "is_fb_track_purchase_event", "false"));
        AppsFlyerLib.events.clear();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();

        // MarketSdk.logPurchase(currency, revenue, content type)
        MarketSdk.getInstance().logPurchase("USD", 2.0, "gems");
        // a pay success is reported only when auto tracking is on
        MarketUtils.getInstance().reportPurchaseSuccess("token", 1.5, "EUR");
        MarketSDK.getConfig().putThirdExtra("is_auto_track_purchase_event", "true");
        MarketUtils.getInstance().reportPurchaseSuccess("token", 1.5, "EUR");

        assertEquals(2, AppsFlyerLib.events.size());
        assertEquals("af_purchase {af_currency=USD, af_revenue=2.0, af_content_id=gems}", AppsFlyerLib.events.get(0));
        assertTrue(AppsFlyerLib.events.get(1).matches("af_purchase \\{af_currency=EUR, af_revenue=1.5, af_content_id=token_\\d+}"));
        assertEquals(1, FirebaseAnalytics.events.size());
        assertEquals(0, AppEventsLogger.events.size());
    }

    @Test
    public void appsFlyerStartsWhenConsentCameBeforeTheMarketSdk() throws Exception {
        java.lang.reflect.Field cmp = AdmobCmpSdk.class.getDeclaredField("instance");
        cmp.setAccessible(true);
        cmp.set(null, null);
        AdmobCmpSdk.getInstance().requestConsentInfoUpdate(Robolectric.buildActivity(android.app.Activity.class).create().get());
        AppsFlyerLib.getInstance().started = false;

        MarketSDK.init(RuntimeEnvironment.getApplication(), config("af_dev_key", "k"));

        assertTrue(AppsFlyerLib.getInstance().started);
    }
}
