/*
 * Holds one global, mutable flag that any code can read or set; it starts false.
 */
package com.ralsatec.global;

public final class SdkConfig {
    public static boolean enabled;
}
