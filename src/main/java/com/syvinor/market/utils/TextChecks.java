/*
 * Treats null, empty and whitespace-only strings as blank by trimming before the length check.
 */
package com.syvinor.market.utils;

public class TextChecks {
    public static boolean isBlank(String str) {
        // 空指针或者空白字符串
        return str == null || (str.trim()).length() == 0;
    }
}
