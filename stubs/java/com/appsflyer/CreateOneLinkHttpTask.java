/* Stand-in for the AppsFlyer SDK's OneLink task type (not part of the app): only its listener interface. */
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String url);

        void onResponseError(String error);
    }
}
