/*
 * Stand-in for the AppMetrica identifiers' holder class (com.yandex.metrica.identifiers.impl.b): the Binder proxy
 * com.yandex.metrica.n.a.a_2 only reads its static int when a transaction is not handled.
 */
package com.yandex.metrica.identifiers.impl;

public final class b {
    public static int a;

    private b() {
    }
}
