/*
 * Compile-time build metadata for the core module: package name, build type, debug flag, version
 * code and name, and build timestamp.
 */
package com.ralsatec.core;

public final class CoreInfo {

    public static final String packageName = "com.ralsatec.core";

    public static final String buildType = "release";

    public static final boolean isDebug = false;

    public static final int versionCode = 46102;

    public static final String buildTime = "20240226_1056";

    public static final String versionName = "4.6.1.2";

}
