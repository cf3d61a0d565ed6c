/*
 * Stand-in for the Facebook SDK (com.facebook), written from the calls the app makes.
 * SDK error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
