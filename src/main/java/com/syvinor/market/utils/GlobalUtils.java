package com.syvinor.market.utils;

public class GlobalUtils {
    public static void purchaseSuccess(String payType, double fee, String currency) {
    }
}
