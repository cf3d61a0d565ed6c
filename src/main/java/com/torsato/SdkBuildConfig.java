package com.torsato;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SdkBuildConfig {
  /**
   * Generated build values; regenerate them from the build rather than editing by hand.
   */
  public static final String PACKAGE_NAME = "com.torsato";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
