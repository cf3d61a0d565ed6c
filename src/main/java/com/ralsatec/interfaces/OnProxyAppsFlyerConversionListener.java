/*
 * Callbacks reporting conversion data or app-open attribution, each as a data map or an error
 * message.
 */
package com.ralsatec.interfaces;

import java.util.Map;

public interface OnProxyAppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
    void onConversionDataFail(String errorMessage);
    void onAppOpenAttribution(Map<String, String> attributionData);
    void onAttributionFailure(String errorMessage);
}
