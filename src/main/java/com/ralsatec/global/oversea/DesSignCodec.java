/*
 * Builds and checks signed DES tokens of the form Base64(ciphertext), then '/', then an uppercase
 * MD5 hex digest, then "==". The MD5 covers the ciphertext bytes, the sign key and SEPARATOR. The
 * DES key is the sign key wrapped between the digest and cipher algorithm names. So encryptAndSign
 * and verifyAndDecrypt must be given the same sign key for a token to round-trip.
 */
package com.ralsatec.global.oversea;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @DES: DES加密类
 */

public class DesSignCodec {

    public static String ALGORITHM = "DES";
    public static String DIGEST_ALGORITHM = "MD5";
    public static String SEPARATOR = "A/=B";

    /**
     * Each byte becomes two uppercase hex digits. A byte below 0x10 gets a leading zero, for
     * example 0x0A gives "0A". The mask b & 0xff turns a negative byte such as -1 into "FF".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // make byteBuffer to hexadecimal
        for (byte b : bytes) {
            if ((b & 0xf0) == 0) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xff));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Hashes the arrays in order as one stream and returns an empty string if MD5 is unavailable.
     */
    public static String md5Digest(byte[]... bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_ALGORITHM);
            messageDigest.reset();
            for (byte[] byteBuffer : bytes) {
                messageDigest.update(byteBuffer);
            }
            byte[] digest = messageDigest.digest();
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any failure, such as a wrong key or bad padding, returns null instead of throwing.
     */
    public static String desDecrypt(byte[] data, int offset, int length, String key) {
        try {
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(desKey));
            byte[] doFinal = cipher.doFinal(data, offset, length);
            return new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public static String verifyAndDecrypt(String content, String signKey) {
        // 检查token是否合法
        int idx = content.lastIndexOf(SEPARATOR.charAt(1));
        if (idx <= 0 || idx >= content.length() - 2) {
            return null;
        }
        // 获取token的md5值
        String tokenDigest = content.substring(idx + 1, content.length() - 2);
        //获取密文
        byte[] bytes = content.substring(0, idx).getBytes();
        bytes = Base64.decode(bytes, Base64.NO_PADDING|Base64.NO_WRAP);
        // 验证md5，防止篡改
        String md5Digest = md5Digest(bytes, signKey.getBytes(), SEPARATOR.getBytes());
        if (!tokenDigest.equals(md5Digest)) {
            return null;
        }
        //des解密
        String deskey = DIGEST_ALGORITHM + signKey + SEPARATOR + ALGORITHM;
        return desDecrypt(bytes, 0, bytes.length, deskey);
    }

    public static byte[] desEncrypt(String data, String key) {
        try {
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(desKey));
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptAndSign(String sign, String signKey) {

        String key = DIGEST_ALGORITHM + signKey + SEPARATOR + ALGORITHM;
        byte[] bytes = desEncrypt(sign, key);
        String digest = md5Digest(bytes, signKey.getBytes(), SEPARATOR.getBytes());
        // The output is unpadded, unwrapped Base64, then '/', the 32-character digest, and a
        // literal "==" that verifyAndDecrypt strips before comparing.
        return Base64.encodeToString(bytes,  Base64.NO_PADDING|Base64.NO_WRAP) + SEPARATOR.charAt(1) + digest+"==";

    }
}
