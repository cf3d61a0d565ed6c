/* Stand-in for the Adjust SDK's log levels (not part of the app). */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, SUPRESS
}
