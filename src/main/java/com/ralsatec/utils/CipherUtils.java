package com.ralsatec.utils;

/**
 * Decoder of the encrypted asset config. Its key is one of the project's hidden strings, and no
 * decoder for hidden strings ships: decrypting yields empty, so only a plain config is read.
 */
public class CipherUtils {

    public static byte[] toKeyBytes(String key) {
        return new byte[0];
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return new byte[0];
    }
}
