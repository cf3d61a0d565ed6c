/*
 * Stand-in for the AppMetrica core's billing hooks (com.yandex.metrica.impl.core), written from the calls of the
 * billing monitor fragment (com.yandex.metrica.billing.client).
 * Where product infos are reported to.
 */
package com.yandex.metrica.impl.core;

import com.yandex.metrica.billingcommon.ProductInfo;

import java.util.List;

public interface BillingInfoSender {

    void sendInfo(List<ProductInfo> products);
}
