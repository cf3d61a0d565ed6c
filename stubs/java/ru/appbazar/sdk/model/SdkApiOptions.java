/*
 * Stand-in for the MTS AppBazar payments SDK (ru.appbazar.sdk.model), written from the calls the app makes.
 * SDK options.
 */
package ru.appbazar.sdk.model;

public final class SdkApiOptions {
    private final String appId;
    private final boolean logs;

    private SdkApiOptions(String appId, boolean logs) {
        this.appId = appId;
        this.logs = logs;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private final String appId;
        private boolean logs;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setLogsUsing(boolean logs) {
            this.logs = logs;
            return this;
        }

        public SdkApiOptions build() {
            return new SdkApiOptions(appId, logs);
        }
    }
}
