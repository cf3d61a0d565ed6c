/*
 * Turns text into a signed DES token and back, and separately offers AES-GCM encryption.
 * encodeSigned encrypts with a key string built from the caller's key and appends an MD5 check
 * value over ciphertext, key and salt. decodeSigned splits a token, recomputes that value and
 * decrypts only on a match. Both directions read the same static strings, so changing one breaks
 * tokens made before the change.
 */
package com.ralsatec.global.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密 + MD5 校验码，以及 AES 加密；编码格式为 Base64(DES 密文) + '/' + MD5 + "=="。
 */
public class CryptoUtils {
    public static String DES_ALGORITHM = "DES";
    public static String MD5_ALGORITHM = "MD5";
    /**
     * Its second character '/' divides the Base64 part from the check value, and its full bytes go
     * into both the MD5 input and the DES key string.
     */
    public static String SEPARATOR_SALT = "A/=B";

    public static String toHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(hash.length * 2);
        for (byte byteHash : hash) {
            // Masking gives 0..255, and values below 16 get a leading zero so each byte yields two
            // characters: 10 gives "0A" and -1 gives "FF".
            if ((255 & byteHash) < 16) {
                hexString.append("0");
                hexString.append(Integer.toHexString(255 & byteHash));
            } else {
                hexString.append(Integer.toHexString(255 & byteHash));
            }
        }
        return hexString.toString().toUpperCase();
    }

    public static String md5(byte[]... contents) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            md.reset();
            for (byte[] content : contents) {
                md.update(content);
            }
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @SuppressLint("TrulyRandom")
    public static String aesEncrypt(String src, String aseKey) {
        // A null or empty key logs an error and returns "" without encrypting.
        if (TextUtils.isEmpty(aseKey)) {
            Logger.e("hgsdk", "asek empty error");
            return "";
        }
        byte[] encrypted = null;
        try {
            // The key string's raw bytes are used as the AES key, so their length must be a valid
            // AES key size.
            SecretKeySpec secretKey = new SecretKeySpec(aseKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encrypted = cipher.doFinal(src.getBytes());
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String desDecrypt(byte[] data, int start, int len, String key) {
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(data, start, len), "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields null instead of an exception.
            return null;
        }
    }

    public static String decodeSigned(String encoded, String key) {
        int separatorLen = SEPARATOR_SALT.charAt(1);
        // The last '/' is used because Base64 output may itself contain '/', while the uppercase
        // hex check value never does.
        int separatorPos = encoded.lastIndexOf(separatorLen);
        // Needs a non-empty Base64 part and at least three characters after the divider. The final
        // two characters are dropped unchecked as the "==" suffix, so "QUJD/9F0A==" gives the
        // check value "9F0A".
        if (separatorPos > 0 && separatorPos < encoded.length() - 2) {
            String sign = encoded.substring(separatorPos + 1, encoded.length() - 2);
            byte[] data = Base64.decode(encoded.substring(0, separatorPos), Base64.NO_PADDING | Base64.NO_WRAP);
            // DESKeySpec keeps only the first 8 bytes, so the effective key is "MD5" followed by
            // the first five bytes of key, with salt bytes filling in when key is shorter.
            String desKey = MD5_ALGORITHM + key + SEPARATOR_SALT + DES_ALGORITHM;
            if (sign.equals(md5(data, key.getBytes(), SEPARATOR_SALT.getBytes()))) {
                return desDecrypt(data, 0, data.length, desKey);
            }
        }
        return null;
    }

    public static byte[] desEncrypt(String data, String key) {
        byte[] encryptedData = null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES_ALGORITHM);
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encryptedData;
    }

    public static String encodeSigned(String data, String key) {
        String desKey = MD5_ALGORITHM + key + SEPARATOR_SALT + DES_ALGORITHM;
        byte[] cipherData = desEncrypt(data, desKey);
        String md5Result = md5(cipherData, key.getBytes(), SEPARATOR_SALT.getBytes());
        String divider = String.valueOf(SEPARATOR_SALT.charAt(1));
        return Base64.encodeToString(cipherData, Base64.NO_PADDING | Base64.NO_WRAP) + divider + md5Result + "==";
    }
}
