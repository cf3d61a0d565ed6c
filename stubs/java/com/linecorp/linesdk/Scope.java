/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), written from the calls the app makes.
 * Permission scopes.
 */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }
}
