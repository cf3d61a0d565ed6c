/*
 * Client-side Binder proxy that calls two methods of a remote service named by an interface
 * descriptor string: transaction code 1 returns a string and code 2 returns a boolean. Each call
 * writes only the descriptor as request data, sends a synchronous transaction, rethrows any remote
 * exception, and then reads the reply.
 */
package com.yandex.metrica.n.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements com.yandex.metrica.identifiers.impl.c {

    public IBinder a;

    public a_2(IBinder iBinder) {
        this.a = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    @Override
    public String b() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.yandex.android.advid.service.YandexAdvIdInterface");
            if (!this.a.transact(1, obtain, obtain2, 0)) {
                int i = com.yandex.metrica.identifiers.impl.b.a;
            }
            // Rethrows an exception that the remote side wrote into the reply, before any result
            // is read.
            obtain2.readException();
            return obtain2.readString();
        } finally {
            // Both parcels come from the shared pool and go back to it in finally, even when
            // transact or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public boolean d() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.yandex.android.advid.service.YandexAdvIdInterface");
            if (!this.a.transact(2, obtain, obtain2, 0)) {
                int i = com.yandex.metrica.identifiers.impl.b.a;
            }
            obtain2.readException();
            // The remote side sends the boolean as an int, so any nonzero value, such as 1, reads
            // as true.
            return obtain2.readInt() != 0;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
