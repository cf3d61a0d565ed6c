/* Stand-in for the AppsFlyer SDK's deep link listener (not part of the app). */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
