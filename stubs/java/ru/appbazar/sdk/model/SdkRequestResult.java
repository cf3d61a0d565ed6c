/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * Outcome of an async request.
 */
package ru.appbazar.sdk.model;

public abstract class SdkRequestResult<T> {
    private SdkRequestResult() {
    }

    public static final class Success<T> extends SdkRequestResult<T> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
