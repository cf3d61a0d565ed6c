/*
 * Adds no members; implementations pass straight through DataAPI's registerDynamicSuperProperties.
 */
package com.misaza.analytics.android.sdk;

public interface DataDynamicSuperProperties extends com.syvinor.analytics.android.sdk.DataDynamicSuperProperties {
}
