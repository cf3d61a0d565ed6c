/*
 * Holds the most recent connection code in one static field shared by the whole process.
 * ConnectivityReceiver writes it and getNetworkName turns it into a readable label.
 */
package com.ralsatec.net;

public class NetworkType {
    /**
     * Starts at 0, which reads as "unknown", until a connectivity broadcast is handled.
     */
    private static int networkType = 0;
    public NetworkType() {
    }

    public static void setNetworkType(int type) {
        networkType = type;
    }

    public static int getNetworkType() {
        return networkType;
    }

    /**
     * Codes 2 to 10 form three carrier blocks ordered 4G, 3G, 2G, and codes 11 to 13 give one 5G
     * code per carrier; any other value, including -1 and 0, falls through to "unknown".
     */
    public static String getNetworkName() {
        String result = "unknown";
        switch (networkType) {
            case 1:
                result = "wifi";
                break;
            case 2:
                result = "CMCC-4G";
                break;
            case 3:
                result = "CMCC-3G";
                break;
            case 4:
                result = "CMCC-2G";
                break;
            case 5:
                result = "CTCC-4G";
                break;
            case 6:
                result = "CTCC-3G";
                break;
            case 7:
                result = "CTCC-2G";
                break;
            case 8:
                result = "CUCC-4G";
                break;
            case 9:
                result = "CUCC-3G";
                break;
            case 10:
                result = "CUCC-2G";
                break;
            case 11:
                result = "CMCC-5G";
                break;
            case 12:
                result = "CTCC-5G";
                break;
            case 13:
                result = "CUCC-5G";
                break;
        }

        return result;
    }
}
