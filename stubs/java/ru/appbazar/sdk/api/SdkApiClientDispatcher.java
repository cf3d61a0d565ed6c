/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.api), written from the calls the app makes.
 * Process-wide dispatcher: init, client requests, purchase listeners and acknowledgement.
 */
package ru.appbazar.sdk.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.appbazar.sdk.model.MarketProduct;
import ru.appbazar.sdk.model.NewPurchaseResult;
import ru.appbazar.sdk.model.PurchaseUserParams;
import ru.appbazar.sdk.model.SdkApiOptions;
import ru.appbazar.sdk.model.networkrequest.ActivePurchase;
import ru.appbazar.sdk.model.networkrequest.SubscriptionToAcknowledge;

public class SdkApiClientDispatcher {
    public static final Companion Companion = new Companion();

    private static volatile SdkApiClientDispatcher instance;
    private static volatile boolean approveForTest = false;
    private static final AtomicLong ORDER_IDS = new AtomicLong(1000);

    private final SdkApiOptions options;
    private final List<Function1<NewPurchaseResult, Unit>> listeners = new CopyOnWriteArrayList<>();
    /** Paid and not acknowledged: token -> purchase. */
    private final Map<String, ActivePurchase> unacknowledged = new ConcurrentHashMap<>();

    private SdkApiClientDispatcher(SdkApiOptions options) {
        this.options = options;
    }

    /** Test-only: makes the following purchases pay (true) or be cancelled by the user (false, the default). */
    public static void approvePurchasesForTest(boolean approve) {
        approveForTest = approve;
    }

    public static final class Companion {
        private Companion() {
        }

        public void init(Application application, SdkApiOptions options) {
            if (application == null || options == null || options.getAppId() == null || options.getAppId().isEmpty()) {
                throw new IllegalArgumentException("application and app id are required");
            }
            instance = new SdkApiClientDispatcher(options);
        }

        public SdkApiClientDispatcher get() {
            SdkApiClientDispatcher d = instance;
            if (d == null) {
                throw new IllegalStateException("SdkApiClientDispatcher is not initialized");
            }
            return d;
        }
    }

    public void requestClient(SdkApiClientCallback callback) {
        callback.success(new SdkApiClient(this));
    }

    public void registerNewPurchasesListener(Function1<NewPurchaseResult, Unit> listener) {
        listeners.add(listener);
    }

    public void acknowledgePurchase(NewPurchaseResult.Success purchase) {
        unacknowledged.remove(purchase.getToken());
    }

    void buy(MarketProduct product, PurchaseUserParams params, boolean subscription, Function1<Throwable, Unit> onError) {
        final NewPurchaseResult result;
        if (approveForTest) {
            long n = ORDER_IDS.incrementAndGet();
            String token = "mts-" + product.getProductId() + "-" + n;
            ActivePurchase purchase = subscription
                    ? new SubscriptionToAcknowledge("MTS" + n, "ot-" + n, token, params)
                    : new ActivePurchase("MTS" + n, "ot-" + n, token, params);
            unacknowledged.put(token, purchase);
            result = NewPurchaseResult.Companion.from(purchase);
        } else {
            onError.invoke(new IllegalStateException("purchase cancelled by user"));
            result = new NewPurchaseResult.Cancelled();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Function1<NewPurchaseResult, Unit> l : listeners) {
                l.invoke(result);
            }
        });
    }

    ActivePurchase[] unacknowledged(boolean subscriptions) {
        List<ActivePurchase> list = new ArrayList<>();
        for (ActivePurchase p : unacknowledged.values()) {
            if ((p instanceof SubscriptionToAcknowledge) == subscriptions) {
                list.add(p);
            }
        }
        return subscriptions ? list.toArray(new SubscriptionToAcknowledge[0]) : list.toArray(new ActivePurchase[0]);
    }
}
