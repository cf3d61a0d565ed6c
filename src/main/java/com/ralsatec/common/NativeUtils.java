/*
 * Turns stored strings back into usable text with one reversible scramble. decrypt swaps each
 * adjacent character pair and then reverses the whole string, and each of the three getters
 * applies it to its own constant.
 */
package com.ralsatec.common;

public class NativeUtils {
    /**
     * Worked example: "abcde" swaps to "badce", with the odd last character staying put, and then
     * reverses to "ecdab". An empty string returns empty, and null throws NullPointerException at
     * toCharArray.
     */
    public static String decrypt(String data) {
        char[] array = data.toCharArray();
        for (int i = 1; i < array.length; i += 2) {
            char c = array[i];
            array[i] = array[i - 1];
            array[i - 1] = c;
        }
        return new StringBuilder(new String(array)).reverse().toString();
    }

    public static String gask() {
        // A new String is built on each call, and the constant itself is left unchanged.
        String gask = "w=Ywpj4rGaE38GNVy8I8u9jbdvN1srA2nOI+g2d1wPhc+1tn+b9G7fbsaYnbbxPYHm9tJJmU+/h4TuOE+BdTrYTi2xkVW6IOJxUd+flocDK3V7RI4lBLRIQfEheOT21LHW+nN/TquCUyA0Aiws2TygSonrW6l7d+UBXOncZtHJXj";
        return decrypt(gask);
    }

    public static String gpvk() {
        String pvk = "==bgQRJUXURgYcdvmaEZscCEDpsg2C8attD+tJSV+omPBRQxKpL9vuIw0SZnjOxTILJNEExQZniLMhbdZ1dSnpE3JAAQEwkULOIJqV/DkfEe/8+AKA762LAJwx+rnTayKyLin2sgABIOCwCBoNYyRrd0sxVPmbr8LF4zgpbMfOpiOeD/JAoQkOO80TLnZdWdHl5Ec51wGvX3zdpkAphnJSH5Z3KuBc3TUgXLuF1pK7Tj64ibcWpob5Avc8vWVTZDqwvbxfSPJAgQtombT31AUng191Rk6qfS4PZ5nbnIcjAi3RTnbo7RH5ZKuOIwq8IMGeHCizMwbQatWuICAKpcz9NesFPFLMtoEAAkdp+z3mB7B5kooGfcdQwCnyosJjU3EO/jBMAGg0bqMVT3zWMj3lF7T1wgims7MoG671pvOfuvXiXtNh9ieCI9DOQQEC5A7/cgcYPgorYkPIHcrzFWVb4cv4UHUxIAPpE5YZr5gqJ3jMfXZ4h9vdvFriVzk9EfIDvaywPXcvJGYtdawi3xv8Niohn/7zpxd709SsGkHDxHtvBlpo6nFsWUVPVJuGe6cvhfG+lgExID3G06t0QqagLbyZsjSqSiq/h8tWiyEAgYECAAMBAgPpzJWtBHoaOr8g+l/NREtvB+EfD3A67GKHiN/R0lCDMsnSiXKxnF8EX+tOhxkf0edkI+QCGemudJS/aSOjq/n2fChYPgj6xuqqHyUHYThXpC14xs8xabWxEf+SUFPayCK9Rjs9tQ+uz4Z9FCX9kBsh/keSbi9CxAPB6/+0zdL2AJGBAoEAAgJcggAwAmSCAAEFAQ0B9wiGhkkqBgANADIBdgICMI";
        return decrypt(pvk);
    }

    public static String gcs5() {
        String cs5 = "ngdiad5PCSPKB/ECS/AE";
        return decrypt(cs5);
    }
}
