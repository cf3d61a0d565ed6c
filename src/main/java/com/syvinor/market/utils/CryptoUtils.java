/*
 * Provides hex encoding, MD5 digests, DES encryption and a sign routine that combines them into
 * one string; MkLog uses sign to encode each line written to its log file. sign derives a DES key
 * string from the caller's key and encrypts the text. It then joins the Base64 ciphertext with an
 * uppercase MD5 hex digest of the ciphertext, the key and the separator.
 */
package com.syvinor.market.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtils {
    static String algorithmMd5 = "MD5";
    static String algorithmDes = "DES";

    static String separator = "A/=B";

    /**
     * Only indices 0 to 15 are ever read, because toHex masks each nibble with 0x0f.
     */
    private final static char[] lowerHexDigits = "0123456789abcdefgh".toCharArray();
    private final static char[] upperHexDigits = "0123456789ABCDEFGH".toCharArray();

    public static String toHex(byte[] data) {
        return toHex(data, upperHexDigits);
    }

    public static String toHex(byte[] data, char[] digits) {
        int l = data.length;
        char[] out = new char[l << 1];

        int i = 0;
        for (int j = 0; i < l; ++i) {
            // The mask undoes sign extension. Byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0f is
            // 10, which gives 'A'; then 0xAB & 0x0f is 11, which gives 'B'.
            out[j++] = digits[(data[i] >> 4) & 0x0f];
            out[j++] = digits[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static String md5(byte[]... data) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithmMd5);
            md.reset();
            for (byte[] bytes : data) {
                md.update(bytes);
            }
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static byte[] desEncrypt(String password, String key) {
        try {
            // DESKeySpec uses only the first 8 key bytes and throws if there are fewer; that lands
            // in the catch, and the method returns null.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithmDes);
            Cipher cipher = Cipher.getInstance(algorithmDes);
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(desKeySpec));
            return cipher.doFinal(password.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // DES 密文的 Base64 与 MD5 摘要拼接
    public static String sign(String str, String key) {
        // With key "mksdk", the key string starts with "MD5mksdk", which are exactly the 8 bytes
        // DES uses.
        String des = algorithmMd5 + key + separator + algorithmDes;
        byte[] bs = desEncrypt(str, des);
        String ms = md5(bs, key.getBytes(), separator.getBytes());

        String base64 = Base64.encodeToString(bs, Base64.NO_PADDING | Base64.NO_WRAP);
        // separator.charAt(1) is '/', so the result is Base64 text, a slash, 32 hex digits and a
        // literal "==".
        return base64 + separator.charAt(1) + ms + "==";
    }
}
