/*
 * Computes MD5 digests of strings or byte arrays as 32-character lowercase hex. It returns an
 * empty string instead of throwing.
 */
package com.ralsatec.global.utils;

import java.security.MessageDigest;

public final class Md5Utils {
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String input) {
        try {
            // Uses the platform default charset. A null input throws inside the try and yields an
            // empty string.
            return digestHex(input.getBytes());
        } catch (Exception e) {
            return "";
        }
    }

    // Lowercase hex MD5 of the bytes, or an empty string on failure
    public static String digestHex(byte[] b) {
        if (b == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(b);
            byte[] digested = digest.digest();

            int offset = 0;
            char[] buffer = new char[16 * 2];

            for (int i = 0; i < 16; ++i) {
                int temp = digested[i];
                // Each byte gives two characters, high nibble first. Byte 0xAB is -85 as an int:
                // 0xf & (temp >>> 4) is 10, giving 'a', and 0xf & temp is 11, giving 'b'.
                buffer[offset++] = HEX_DIGITS[0xf & (temp >>> 4)];
                buffer[offset++] = HEX_DIGITS[0xf & temp];
            }

            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }
}
