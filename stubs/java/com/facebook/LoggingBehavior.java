/*
 * Stand-in for the Facebook SDK (com.facebook), written from the calls the app makes.
 * Log categories.
 */
package com.facebook;

public enum LoggingBehavior {
    REQUESTS,
    APP_EVENTS,
    DEVELOPER_ERRORS
}
