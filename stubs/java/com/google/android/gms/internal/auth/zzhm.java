/*
 * Stand-in for Play services auth's UTF-8 helper (com.google.android.gms.internal.auth.zzhm), written from its caller
 * zzhl: bytes[index - 1] is a lead byte whose sequence is cut off at limit. The result is the carry-over state, the
 * lead byte with the continuation bytes that did arrive packed above it (byte n at bits 8n), or -1 when the lead or a
 * continuation byte can not be part of a valid sequence.
 */
package com.google.android.gms.internal.auth;

final class zzhm {

    private zzhm() {
    }

    static int zza(byte[] bytes, int index, int limit) {
        int lead = bytes[index - 1];
        // 0xF5..0xFF never start a sequence
        if (lead > (byte) 0xF4) {
            return -1;
        }
        int state = lead;
        for (int i = index, shift = 8; i < limit; i++, shift += 8) {
            // a continuation byte is 10xxxxxx, i.e. <= (byte) 0xBF
            if (bytes[i] > (byte) 0xBF) {
                return -1;
            }
            state ^= bytes[i] << shift;
        }
        return state;
    }
}
