/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.api), written from the calls the app makes.
 * Client request callback.
 */
package ru.appbazar.sdk.api;

public interface SdkApiClientCallback {
    void connectInProgress();

    void success(SdkApiClient client);

    void error(Throwable throwable);
}
