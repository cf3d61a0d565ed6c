package com.ralsatec.notch.impl;

/**
 * Vendor notch lookup on Android O (8.0/8.1). The vendor's notch query is not part of this tree, so
 * it reports no notch, as FeatureNotchProvider does.
 */
public class LegacyNotchProvider extends FeatureNotchProvider {
}
