/*
 * Default values that CompatHelper.applyConfig copies into SdkConstants when business mode is off.
 * It holds fifteen ints and nine strings, plus the encrypted default data-server address that
 * getDataServerUrl decrypts. The int fields are compile-time constants, so callers compile their
 * values in, and any change needs those callers rebuilt.
 */
package com.ralsatec.compat;

public class CompatConfig {

    public static final int business = 0;
    public final static int valueL = 18;
    public final static int valueM = 160;
    public final static int valueN = 181;
    public final static int valueO = 75;
    public final static int valueP = 100;
    public final static int valueQ = 95;
    public final static int valueR = 96;
    public final static int valueS = 11;

    public final static int valueT = 35;
    public final static int valueU = 46;
    public final static int valueV = 67;
    public final static int valueW = 85;

    public final static int valueX = 116;
    public final static int valueY = 193;

    /**
     * Unlike the other fields this one is not final, so a reassignment made before applyConfig
     * runs changes what is copied into SdkConstants.cachedValueL.
     */
    public static String emptyValue = "";
    public static final String primaryKey = "Cyxo4iYyeE0Na9s8RBnvwtrPzQLy6ZjGRuiwfcTOdVqaKhMoh2e1EjUuFBy7sO5v";
    public static final String secondaryKey = "nN0IgeZjqRDrrK1N1HQ+8BPeoHWQZaC/E+DceW5rwtKf36WuA+3eqmRkJsGYr6Qw";
    public static final String tertiaryKey = "nN0IgeZjqRDrrK1N1HQ+8Ofjil6qXDe1OIU/ihoRjj+f36WuA+3eqmRkJsGYr6Qw";
    public static final String signKey = "oNx9a8jdQB58cdXJBl2R5AYJdsSA79YOC+T3rEidkOU7SBT+VR56VYlaN6Thm821";
    public static final String checkKey = "mzJgNtYwRAmFFtvMfdbOW2GT7n+r6CGYDC5XDGH1f+TeR1MdU2NYl4CZTzC1Kklp";
    public static final String cipherKey = "cuSSObOhwrSpP5VgZW0SZn5dNPtwWWKm2BiU9VFBZgY=";
    public static final String saltKey = "9yewGsA5u8uR9GWyHNDL0LnwqzoVpL7BJJfrIiycjks=";

    public static final String defaultValue = "9yewGsA5u8uR9GWyHNDL0LnwqzoVpL7BJJfrIiycjks=";
    /**
     * Stored encrypted and passed through AesKeyUtils.decrypt only when business mode is off and
     * ComponentManager supplies no custom URL.
     */
    public static final String defaultDataServerUrl = "3DsDUKK+QramOKHngYJYfbEjQNvbT+puQUyhiQfBReF4cT6rTWN07fWp3bT1bSkoFYqJkwVkXqM3hJJ40d9vSg==";

}
