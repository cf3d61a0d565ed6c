/*
 * Stand-in for the AppMetrica identifiers' advertising-id service interface (com.yandex.metrica.identifiers.impl.c),
 * written from its Binder proxy in the fragment, com.yandex.metrica.n.a.a_2: a string query and a boolean query.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

public interface c extends IInterface {

    String b() throws RemoteException;

    boolean d() throws RemoteException;
}
