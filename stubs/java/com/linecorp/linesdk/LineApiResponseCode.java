/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), written from the calls the app makes.
 * Outcome codes.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
