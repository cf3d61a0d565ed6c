/*
 * Encrypts and decrypts bytes and strings with AES in CBC mode, applying its own PKCS#7-style
 * padding and carrying ciphertext as Base64. Each public helper converts its strings to bytes and
 * ends in encryptBytes or decryptBytes. Those two take both the AES key and the IV from the same
 * key bytes, so both sides need the same key string.
 */
package com.ralsatec.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int KEY_LENGTH = 32;

    /**
     * Pads to multiples of 32 bytes, which are also whole 16-byte AES blocks, as the NoPadding
     * cipher requires.
     */
    public static class Pkcs7Padding {
        public static int BLOCK_SIZE = 32;

        public static byte[] pad(byte[] src) {
            int blen = src.length;

            // Yields a value from 1 to 32. A 20-byte input gets 12 bytes of value 12, and a
            // 32-byte input gets a full extra 32 bytes of value 32, so unpad always has a marker
            // to read.
            int pad = BLOCK_SIZE - blen % BLOCK_SIZE;
            if (pad == 0) {
                pad = BLOCK_SIZE;
            }

            byte pb = (byte) (pad & 0xFF);
            byte[] pbs = new byte[pad];
            for (int idx = 0; idx < pad; idx++) {
                pbs[idx] = pb;
            }

            byte[] dst = new byte[blen + pad];
            System.arraycopy(src, 0, dst, 0, blen);
            System.arraycopy(pbs, 0, dst, blen, pad);

            return dst;
        }

        public static byte[] unpad(byte[] in) {
            byte last = in[in.length - 1];
            // The byte is signed, so values of 128 and above read as negative; any last byte
            // outside 1 to 32 means no padding and the array is returned unchanged.
            if (last < 1 || last > BLOCK_SIZE) {
                last = 0;
            }
            if (last > 0) {
                return Arrays.copyOfRange(in, 0, in.length - last);
            }
            return in;
        }
    }

    private AesUtils() {
    }

    public static byte[] encrypt(byte[] in, String key) {
        return encryptBytes(in, key.getBytes(UTF8));
    }

    public static byte[] decrypt(byte[] in, String key) {
        return decryptBytes(in, key.getBytes(UTF8));
    }

    public static String encryptToString(String in, String key) {
        return new String(encryptBytes(in.getBytes(UTF8), key.getBytes(UTF8)), UTF8);
    }

    public static String decryptToString(byte[] in, String key) {
        return new String(decryptBytes(in, key.getBytes(UTF8)), UTF8);
    }

    public static byte[] encryptStringToBytes(String in, String key) {
        return encryptBytes(in.getBytes(UTF8), key.getBytes(UTF8));
    }

    public static byte[] encryptToCharset(String in, String charset, String key) {
        return encryptBytes(in.getBytes(Charset.forName(charset)), key.getBytes(UTF8));
    }

    public static byte[] encryptBytes(byte[] in, final byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The IV is the key's first 16 bytes, so the key must be a valid AES length; otherwise
            // init throws and the error is rethrown unchecked.
            IvParameterSpec iv = new IvParameterSpec(key, 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            byte[] padded = Pkcs7Padding.pad(in);
            byte[] encrypted = cipher.doFinal(padded);


            // Returns Base64 text as ASCII bytes, not raw ciphertext, so encryptToString can
            // decode it as UTF-8.
            return Base64.encode(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static byte[] decryptBytes(byte[] in, byte[] key) {
        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(key, 0, 16));

            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);


            // The decoded ciphertext must be a multiple of 16 bytes or doFinal throws.
            byte[] base64Bytes = Base64.decode(in, Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(base64Bytes);

            return Pkcs7Padding.unpad(decrypted);


        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String decryptToCharset(byte[] in, String key, String charset) {
        return new String(decryptBytes(in, key.getBytes(UTF8)), Charset.forName(charset));
    }

    public static byte[] decryptStringToBytes(String in, String key) {
        return decryptBytes(in.getBytes(UTF8), key.getBytes(UTF8));
    }

}
