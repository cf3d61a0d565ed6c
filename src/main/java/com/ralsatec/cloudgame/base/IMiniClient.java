package com.ralsatec.cloudgame.base;

/**
 * The mini-program host: receives the SDK's events for the remote side. The host hands it to
 * MiniClientSdk.setMiniClient.
 */
public interface IMiniClient<T> {

    void sendDataToRemote(T data);
}
