package com.zenretro.gplay.dragonhunt.global.idlerpg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenretro.gplay.dragonhunt.global.idlerpg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 741;
  public static final String VERSION_NAME = "0.0.741";
}
