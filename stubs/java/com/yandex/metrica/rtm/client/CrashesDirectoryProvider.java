/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Marks the object that knows where crash files go; the fragment's implementation adds nothing.
 */
package com.yandex.metrica.rtm.client;

public interface CrashesDirectoryProvider {
}
