/*
 * Validates signed bytes as UTF-8 by treating each lead byte as the start of a one-, two-, three-
 * or four-byte sequence and then checking the continuation bytes that follow. Overlong, surrogate
 * and above-U+10FFFF forms fail. A sequence cut off at limit is passed to zzhm.zza, except a lone
 * two-byte lead, whose own value is returned.
 */
package com.google.android.gms.internal.auth;

@SuppressWarnings("all")
//校验UTF-8字节: 合法返回0, 非法返回-1, 末尾不完整时返回未完成的状态
public final class zzhl extends zzhk {
    //状态,数组,起始位置,结束位置
    @Override
    public final int zza(int state, byte[] bytes, int index, int limit) {
        int next;
        //跳过开头的ASCII字节
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index < limit) {
            while (index < limit) {
                next = index + 1;
                byte lead = bytes[index];
                if (lead < 0) {
                    if (lead < -32) {
                        if (next >= limit) {
                            return lead;
                        }
                        // -62 is 0xC2, so this rejects the overlong leads 0xC0 and 0xC1. It also
                        // rejects stray continuation bytes, which are likewise below -32.
                        if (lead >= -62) {
                            index = next + 1;
                            if (bytes[next] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    } else if (lead < -16) {
                        if (next < limit - 1) {
                            int third = next + 1;
                            byte second = bytes[next];
                            // After 0xE0 (-32), a second byte below 0xA0 is overlong. After 0xED
                            // (-19), one at 0xA0 or above would encode a surrogate.
                            if (second > -65 || ((lead == -32 && second < -96) || (lead == -19 && second >= -96))) {
                                return -1;
                            }
                            if (bytes[third] > -65) {
                                return -1;
                            }
                            next = third + 1;
                        } else {
                            return zzhm.zza(bytes, next, limit);
                        }
                    } else if (next >= limit - 2) {
                        return zzhm.zza(bytes, next, limit);
                    } else {
                        int third = next + 1;
                        int second = bytes[next];
                        // One test bounds the first two bytes: lead<<28 keeps the lead's low
                        // nibble in the top bits, and second+112 is -16..47 for a continuation
                        // byte. For lead 0xF4 (-12) that gives 0x40000000. Second 0x8F adds -1,
                        // and >>30 gives 0. Second 0x90 adds 0, reaching 2^30, so >>30 gives 1 and
                        // the sequence fails.
                        if (second <= -65 && (((lead << 28) + (second + 112)) >> 30) == 0) {
                            int fourth = third + 1;
                            if (bytes[third] <= -65) {
                                next = fourth + 1;
                                if (bytes[fourth] > -65) {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    }
                }
                index = next;
            }
            return 0;
        }
        return 0;
    }
}
