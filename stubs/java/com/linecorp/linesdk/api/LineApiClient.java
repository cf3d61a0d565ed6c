/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk.api), written from the calls the app makes.
 * API client type (the app only declares a field of it).
 */
package com.linecorp.linesdk.api;

public interface LineApiClient {
}
