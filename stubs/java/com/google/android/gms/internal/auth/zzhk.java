/*
 * Stand-in for Play services auth's UTF-8 checker base type (com.google.android.gms.internal.auth.zzhk), written from
 * its one subclass in the fragment, zzhl: checks bytes[index, limit) going on from a carry-over state.
 */
package com.google.android.gms.internal.auth;

abstract class zzhk {

    public abstract int zza(int state, byte[] bytes, int index, int limit);
}
