/*
 * Builds the same signed DES token as CryptoUtils.encodeSigned, with the same key string, the same
 * MD5 check value over ciphertext, key and salt, and the same Base64, '/', MD5, "==" layout.
 * Tokens made here can therefore be read by CryptoUtils.decodeSigned. Hex output comes from a
 * lookup-table toHex and gives the same uppercase pairs as CryptoUtils.toHex.
 */
package com.ralsatec.global.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密 + MD5 校验码编码工具。
 */
public class DesCryptoUtils {
    public static String DES_ALGORITHM = "DES";
    public static String MD5_ALGORITHM = "MD5";
    public static String SEPARATOR_SALT = "A/=B";

    public static final char[] HEX_DIGITS_NUMS_AND_UPPER;

    static {
        "0123456789abcdefgh".toCharArray();
        // Only the first 16 entries are reachable, because toHex masks every index to 0..15.
        HEX_DIGITS_NUMS_AND_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
    }

    public static String toHexUpper(byte[] bytes) {
        return toHex(bytes, HEX_DIGITS_NUMS_AND_UPPER);
    }

    public static String toHex(byte[] bytes, char[] hexDigits) {
        int nBytes = bytes.length;
        char[] result = new char[2 * nBytes];

        int j = 0;
        // The mask after the shift removes sign extension: byte -1 shifts to -1, and -1 & 0x0f is
        // 15, so it gives "FF". Byte 0x3A gives '3' and then 'A'.
        for (int i = 0; i < nBytes; i++) {
            // 字节高 4 位
            result[j++] = hexDigits[(bytes[i] >> 4) & 0x0f];
            // 字节低 4 位
            result[j++] = hexDigits[bytes[i] & 0x0f];
        }

        return new String(result);
    }

    public static String md5(byte[]... contents) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            md.reset();
            for (byte[] content : contents) {
                md.update(content);
            }
            // Returns "" if MD5 is unavailable.
            result = toHexUpper(md.digest());
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static byte[] desEncrypt(String data, String key) {
        byte[] encryptedData = null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Null is returned when any step fails.
            encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encryptedData;
    }

    public static String encodeSigned(String data, String key) {
        // Only the first 8 bytes of this string become the DES key: "MD5" plus the first five
        // bytes of key.
        String desKey = MD5_ALGORITHM + key + SEPARATOR_SALT + DES_ALGORITHM;
        byte[] cipherData = desEncrypt(data, desKey);
        String md5Result = md5(cipherData, key.getBytes(), SEPARATOR_SALT.getBytes());
        String divider = String.valueOf(SEPARATOR_SALT.charAt(1));
        return Base64.encodeToString(cipherData, Base64.NO_PADDING | Base64.NO_WRAP) + divider + md5Result + "==";
    }
}
