/*
 * Precondition helpers that throw IllegalStateException: checkState when the flag is false, and
 * checkNotNull when the reference is null, appending " is null" to the message.
 */
package com.ralsatec.global.utils;

public class ArgChecker {

    public static void checkState(boolean state, String message) {
        if (!state)
            throw new IllegalStateException(message);
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message + " is null");
        } else {
            return obj;
        }
    }
}
