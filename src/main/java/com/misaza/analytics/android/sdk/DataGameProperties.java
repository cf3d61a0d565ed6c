/*
 * Adds no members; implementations pass straight through DataAPI's registerGameProperties.
 */
package com.misaza.analytics.android.sdk;

public interface DataGameProperties extends com.syvinor.analytics.android.sdk.DataGameProperties {
}
