/*
 * Encrypts text with AES in CBC mode and PKCS5 padding, using a key and IV built from fixed
 * strings, then hides the Base64 ciphertext as hex pairs joined by "X". decryptAES undoes these
 * steps in reverse order. Because both directions read the same constants, only output from
 * encryptAES can be decrypted here. The singleton holds no state, and both methods are static.
 */
package com.zenlemex.until;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    //生成iv
    private static final String IV_STRING = "16-Bytes--String";

    private static volatile Encryption mInstance;

    // lazily created singleton
    public static synchronized Encryption getInstance() {
        if (mInstance == null) {
            mInstance = new Encryption();
        }
        return mInstance;
    }


    /**
     * The pipeline is UTF-8 bytes, then cipher, then Base64, then hex-with-X. The same plaintext
     * always gives the same output because the IV never changes.
     */
    public static String encryptAES( String message) throws Exception {

        byte[] dataBytes=message.getBytes("UTF-8");
        String mKey="YOUR_AES_KEY_16B";

        byte[] keyBytes= mKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        // Cipher.init rejects the call unless the key is a valid AES length and the IV is 16
        // bytes.
        byte[] initParam = IV_STRING.getBytes();
        IvParameterSpec ivps = new IvParameterSpec(initParam);


        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivps);

        byte[] encryptedData = cipher.doFinal(dataBytes);
        // Base64.DEFAULT inserts line breaks, so the text can hold newline characters that are
        // encoded along with the rest.
        String testString= Base64.encodeToString(encryptedData,Base64.DEFAULT);

        String aString=str2HexStr(testString);

        return aString;
    }

    /**
     * Turns each byte of the Base64 text into two uppercase hex digits, separated by "X". For
     * example, "AB" becomes bytes 0x41 and 0x42, which gives "41X42".
     */
    private static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // The mask to 0xF0 keeps only the high nibble, so a negative byte still yields an
            // index between 0 and 15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            // No separator follows the last pair, so splitting on "X" later gives exactly one
            // token per byte.
            if (i!=bs.length-1){
                sb.append("X");
            }
        }
        return sb.toString();
    }

    public static String decryptAES( String encryptedData) throws Exception {

        // The input must be exactly the hex-with-X form. An empty or non-hex token makes parseInt
        // throw a NumberFormatException.
        String a=convertHexToAsCall(encryptedData);
        byte[] encryptedBytes = Base64.decode(a, Base64.DEFAULT);

        String mKey="YOUR_AES_KEY_16B";
        byte[] keyBytes= mKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        byte[] initParam = IV_STRING.getBytes();
        IvParameterSpec ivps = new IvParameterSpec(initParam);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, ivps);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        String decryptedString = new String(decryptedBytes, "UTF-8");
        return decryptedString;
    }

    //x转换十六进制
    private static String convertHexToAsCall(String hex) {
        StringBuilder output = new StringBuilder();
        String[] tokens = hex.split("X");

        for (String token : tokens) {
            int j = Integer.parseInt(token, 16);
            // Control characters are dropped, such as the token "0A" (a newline from
            // Base64.DEFAULT). Base64 decoding does not need them.
            if (j < 32 || j == 127) {
                // 控制符
            } else {
                output.append((char) j);
            }
        }

        return output.toString();
    }
}
