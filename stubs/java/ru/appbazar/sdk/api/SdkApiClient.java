/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.api), written from the calls the app makes.
 * The client: the store lists any product asked for (price computed from its id); a purchase is cancelled by the user (reported to the error function and as NewPurchaseResult.Cancelled) unless a test has called SdkApiClientDispatcher.approvePurchasesForTest(true).
 */
package ru.appbazar.sdk.api;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.appbazar.sdk.model.MarketProduct;
import ru.appbazar.sdk.model.MarketProductsFilter;
import ru.appbazar.sdk.model.MarketSubscription;
import ru.appbazar.sdk.model.PurchaseUserParams;
import ru.appbazar.sdk.model.SdkRequestResult;
import ru.appbazar.sdk.model.networkrequest.ActivePurchase;
import ru.appbazar.sdk.model.networkrequest.SubscriptionToAcknowledge;

public class SdkApiClient {
    private final SdkApiClientDispatcher dispatcher;

    SdkApiClient(SdkApiClientDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static long price(String productId) {
        String digits = productId == null ? "" : productId.replaceAll("\\D", "");
        if (digits.length() > 6) {
            digits = digits.substring(digits.length() - 6);
        }
        return (digits.isEmpty() ? 99 : Long.parseLong(digits)) * 100L;
    }

    public MarketProduct[] getMarketProductsSync(MarketProductsFilter filter) {
        List<MarketProduct> list = new ArrayList<>();
        for (String id : filter.getProductIds()) {
            list.add(new MarketProduct(id, price(id)));
        }
        return list.toArray(new MarketProduct[0]);
    }

    public MarketSubscription[] getSubscriptionsSync(MarketProductsFilter filter) {
        List<MarketSubscription> list = new ArrayList<>();
        for (String id : filter.getProductIds()) {
            list.add(new MarketSubscription(id, price(id)));
        }
        return list.toArray(new MarketSubscription[0]);
    }

    public void startBuyingProductActivityForResult(MarketProduct product, PurchaseUserParams params, Function1<Throwable, Unit> onError) {
        dispatcher.buy(product, params, false, onError);
    }

    public void startBuyingSubscriptionActivityForResult(MarketSubscription product, PurchaseUserParams params, Function1<Throwable, Unit> onError) {
        dispatcher.buy(product, params, true, onError);
    }

    public void getActivePurchasesAsync(Function1<SdkRequestResult<ActivePurchase[]>, Unit> callback) {
        callback.invoke(new SdkRequestResult.Success<>(dispatcher.unacknowledged(false)));
    }

    public void getSubscriptionsToAcknowledgeAsync(Function1<SdkRequestResult<SubscriptionToAcknowledge[]>, Unit> callback) {
        ActivePurchase[] subs = dispatcher.unacknowledged(true);
        SubscriptionToAcknowledge[] out = new SubscriptionToAcknowledge[subs.length];
        for (int i = 0; i < subs.length; i++) {
            out[i] = (SubscriptionToAcknowledge) subs[i];
        }
        callback.invoke(new SdkRequestResult.Success<>(out));
    }
}
