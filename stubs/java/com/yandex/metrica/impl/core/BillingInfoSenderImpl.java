/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * Reports product infos by writing each one to the log (there is no AppMetrica reporter in this build).
 */
package com.yandex.metrica.impl.core;

import android.util.Log;

import com.yandex.metrica.billingcommon.ProductInfo;

import java.util.List;

public class BillingInfoSenderImpl implements BillingInfoSender {

    @Override
    public void sendInfo(List<ProductInfo> products) {
        for (ProductInfo product : products) {
            Log.i("BillingInfoSender", String.valueOf(product));
        }
    }
}
