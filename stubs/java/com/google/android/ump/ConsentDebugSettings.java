/*
 * Stand-in for Google's User Messaging Platform (consent) SDK: only the members the admob consent
 * plugin calls. No consent service is reachable, so consent is decided locally (see ConsentState).
 */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    final int geography;

    private ConsentDebugSettings(Builder builder) {
        this.geography = builder.geography;
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        private int geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        /** No consent service here tells test devices apart, so the id is not kept. */
        public Builder addTestDeviceHashedId(String id) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
