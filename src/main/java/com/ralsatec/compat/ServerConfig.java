/*
 * Business-mode values that CompatHelper.applyConfig copies into SdkConstants when business mode
 * is on, the counterpart of CompatConfig. It also holds the encrypted business data-server address
 * that getDataServerUrl decrypts.
 */
package com.ralsatec.compat;

public class ServerConfig {

    /**
     * Names are matched to SdkConstants fields by position, not by letter: valueL feeds
     * pendingCountT and valueN feeds pendingCountN.
     */
    public static final int valueL = 4;
    public final static int valueM = 9999;
    public final static int valueN = 6;
    public final static int valueO = 7;
    public final static int valueP = 75;
    public final static int valueQ = 100;
    public final static int valueR = 95;
    public final static int valueS = 96;
    public final static int valueT = 11;
    public final static int valueU = 35;
    public final static int valueV = 46;
    public final static int valueW = 67;
    public final static int valueX = 85;

    public final static int valueY = 116;
    public final static int valueZ = 193;

    /**
     * All nine strings are empty, so business mode clears cachedValueC through cachedValueM in
     * SdkConstants.
     */
    public final static String valueA = "";
    public final static String valueB = "";
    public final static String valueC = "";
    public final static String valueD = "";
    public final static String valueE = "";
    public final static String valueF = "";
    public final static String valueG = "";
    public final static String valueH = "";
    public final static String valueI = "";

    // Cyxo4iYyeE0Na9s8RBnvwtSUIVb/5OVnAMeFiEd3GBI=
    public static final String dataServerUrl = "Cyxo4iYyeE0Na9s8RBnvwtSUIVb/5OVnAMeFiEd3GBI=";

    /**
     * Passed through AesKeyUtils.decrypt with AesKeyUtils.getKey() whenever
     * CompatHelper.isBusiness() is true.
     */
    public static final String businessDataServerUrl = "/TMXNQiMStsn/6hcfpH32XpKm2ho2qkep+iVU4Bos7Uy7O8efbMukMprXQKD7kje";
}
