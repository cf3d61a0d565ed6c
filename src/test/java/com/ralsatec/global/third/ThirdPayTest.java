package com.ralsatec.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.trivialdrive.util.IabHelper;
import com.gaa.sdk.iap.PurchaseClient;
import com.ralsatec.global.HgActivity;
import com.ralsatec.global.R;
import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.bean.SkuDetailBean;
import com.ralsatec.global.listener.ISkuDetailsListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.h.c.stack.LayoutStackManager;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayOrderHelper;
import com.ralsatec.global.third.pay.PayType;
import com.ralsatec.global.ui.layout.PayOrderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.GameServer;
import server.GlobalApi;

import ru.appbazar.sdk.api.SdkApiClientDispatcher;

/** Pay: order on the server -> the channel's pay layout -> the store stand-in -> result to the pay listener. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayTest {
    private GameServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = ThirdTestHost.startConfigured();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdTestHost.Results login = new ThirdTestHost.Results();
        Global.getInstance().setOnLoginListener(login);
        HgActivity hg = Robolectric.buildActivity(HgActivity.class,
                HgActivity.intent(game, 3).putExtra(HgActivity.KEY_THIRD, ThirdChannel.TOURIST.getValueInt())).setup().get();
        ThirdTestHost.await(hg, () -> login.last() != null);
        GlobalApi.addGoods("1001", "Gems", 4.99, "USD", 1001, "gem_499");
    }

    @After
    public void tearDown() {
        ThirdTestHost.stop(server);
        BillingClient.approvePurchasesForTest(false);
        PurchaseClient.approvePurchasesForTest(null);
        IabHelper.approvePurchasesForTest(false);
        SdkApiClientDispatcher.approvePurchasesForTest(false);
    }

    private static OrderInfo order() {
        return new OrderInfo().setGoodsId("1001").setCpOrder("cp-1").setRoleId("r1").setServerId("s1")
                .setRoleName("hero").setServerName("one").setCustomMsg("msg");
    }

    /** The state of the only order placed on the server. */
    private Object orderState() {
        assertEquals(1, server.orders.size());
        return server.orders.values().iterator().next().get("status");
    }

    /** SDKManager.startPay opens the pay screen, which lists the server's channels and orders the only one (Google). */
    private Intent payWithGooglePlay() throws Exception {
        ThirdTestHost.Results pay = new ThirdTestHost.Results();
        SDKManager.startPay(game, order(), pay);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        HgActivity hg = Robolectric.buildActivity(HgActivity.class, started).setup().get();
        ThirdTestHost.await(hg, () -> pay.last() != null);
        return pay.last();
    }

    @Test
    public void googlePlayLeftUnpaidIsACancel() throws Exception {
        assertEquals(-1, payWithGooglePlay().getIntExtra("state", -9));
        assertEquals("created", orderState());
    }

    @Test
    public void googlePlayPaidIsVerifiedOnTheServer() throws Exception {
        BillingClient.approvePurchasesForTest(true);
        Intent result = payWithGooglePlay();
        assertEquals(result.getStringExtra("msg"), 0, result.getIntExtra("state", -9));
        assertEquals("paid", orderState());
    }

    @Test
    public void skuDetailsGivesTheStorePriceOfEachGoods() throws Exception {
        List<SkuDetailBean> found = new ArrayList<>();
        SDKManager.getSkuDetailsList(game, Collections.singletonList("1001"), new ISkuDetailsListener() {
            @Override
            public void onSuccess(List<SkuDetailBean> listData) {
                found.addAll(listData);
            }

            @Override
            public void onFailed(String response) {
                throw new AssertionError(response);
            }
        });
        ThirdTestHost.await(game, () -> !found.isEmpty());
        assertEquals("gem_499", found.get(0).getGoogleGoodsId());
        assertEquals("1001", found.get(0).getGameGoodsId());
        assertEquals(4_990_000L, found.get(0).getAmount());
    }

    /** A purchase paid before the app went away is verified and consumed by the recovery run after init. */
    @Test
    public void leftOverGooglePurchaseIsRecovered() throws Exception {
        Map<String, Object> order = new java.util.concurrent.ConcurrentHashMap<>();
        order.put("api", "global");
        order.put("status", "created");
        server.orders.put("HG-left", order);
        BillingClient.approvePurchasesForTest(true);
        BillingClient store = BillingClient.newBuilder(game).setListener((r, list) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(Collections.singletonList("gem_499")).build(), (r, details) ->
                store.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                        .setObfuscatedAccountId("HG-left").build()));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        CommonUtils.queryPurchasesAsync(game);
        ThirdTestHost.await(game, () -> "paid".equals(order.get("status")));
        List<Integer> owned = new ArrayList<>();
        ThirdTestHost.await(game, () -> {
            store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (r, list) -> owned.add(list.size()));
            return owned.contains(0);
        });
    }

    /** The other stores are not in the server's list; their order starts from the pay helper as the list screen does. */
    private Intent payThrough(PayType type) throws Exception {
        ThirdTestHost.Results pay = new ThirdTestHost.Results();
        Global.getInstance().setOnPayListener(pay);
        HgActivity hg = Robolectric.buildActivity(HgActivity.class, HgActivity.intent(game, -1)).setup().get();
        PayChannel channel = new PayChannel();
        channel.setType(type);
        channel.goodsId = "1001";
        PayOrderHelper.tryOrder(hg, channel, order(), (code, err) -> {
            if (code == -2) {
                pay.onResult(new Intent().putExtra("state", -2).putExtra("msg", err));
            }
        });
        ThirdTestHost.await(hg, () -> pay.last() != null);
        return pay.last();
    }

    @Test
    public void bazaarCancelledOnTheStoreScreenThenPaid() throws Exception {
        Intent result = payThrough(PayType.BAZAAR);
        assertEquals(-2, result.getIntExtra("state", -9));
        assertTrue(result.getStringExtra("msg"), result.getStringExtra("msg").contains("User canceled"));
        assertEquals("created", orderState());

        IabHelper.approvePurchasesForTest(true);
        server.orders.clear();
        result = payThrough(PayType.BAZAAR);
        assertEquals(result.getStringExtra("msg"), 0, result.getIntExtra("state", -9));
        assertEquals("paid", orderState());
    }

    @Test
    public void mtsCancelledThenPaid() throws Exception {
        SDKManager.initMtsSdk(game.getApplication(), "mts-local-app");
        Intent result = payThrough(PayType.MTS_PAY);
        assertEquals(-2, result.getIntExtra("state", -9));
        assertEquals("created", orderState());

        SdkApiClientDispatcher.approvePurchasesForTest(true);
        server.orders.clear();
        result = payThrough(PayType.MTS_PAY);
        assertEquals(result.getStringExtra("msg"), 0, result.getIntExtra("state", -9));
        assertEquals("paid", orderState());
    }

    @Test
    public void myCardOrderPageIsPaidWhenItReachesTheOrdersCallbackUrl() throws Exception {
        ThirdTestHost.Results pay = new ThirdTestHost.Results();
        Global.getInstance().setOnPayListener(pay);
        HgActivity hg = Robolectric.buildActivity(HgActivity.class, HgActivity.intent(game, -1)).setup().get();
        PayChannel channel = new PayChannel();
        channel.setType(PayType.MY_CARD);
        channel.goodsId = "1001";
        LayoutStackManager.showLayoutWithOptions(hg, PayOrderLayout.class,
                LayoutStackManager.createParamMap().with("channel", channel).with("data", order()), true);
        ThirdTestHost.await(hg, () -> hg.findViewById(R.id.webview) != null);
        WebView page = hg.findViewById(R.id.webview);
        String orderNum = server.orders.keySet().iterator().next();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url("global") + "page/pay-done?order=" + orderNum);
        ThirdTestHost.await(hg, () -> pay.last() != null);
        assertEquals(0, pay.last().getIntExtra("state", -9));
        assertEquals(orderNum, pay.last().getStringExtra("order"));
    }

    @Test
    public void oneStoreNeedsItsClientThenPaysWhenSignedWithTheAppKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = android.util.Base64.encodeToString(keys.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        Global.getInstance().getThirdConfig().put("ONE_STORE_PUBLIC_KEY", publicKey);
        com.ralsatec.global.reflect.OneStoreUtil.init(publicKey);

        assertEquals(-2, payThrough(PayType.ONE_STORE).getIntExtra("state", -9));

        PackageInfo client = new PackageInfo();
        client.packageName = "com.skt.skaf.A000Z00040";
        shadowOf(game.getPackageManager()).installPackage(client);
        PurchaseClient.approvePurchasesForTest(keys.getPrivate());
        server.orders.clear();
        Intent result = payThrough(PayType.ONE_STORE);
        assertEquals(result.getStringExtra("msg"), 0, result.getIntExtra("state", -9));
        assertEquals("paid", orderState());
    }
}
