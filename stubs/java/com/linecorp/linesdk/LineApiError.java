/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), written from the calls the app makes.
 * Error details.
 */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
