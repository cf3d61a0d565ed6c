/*
 * Callback set for AppsFlyer conversion results and app-open attribution results, each with a
 * success and a failure method.
 */
package com.syvinor.market.third.interfaces;

import java.util.Map;

public interface OnProxyAppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);

}
