/*
 * Stand-in for the AppMetrica RTM library (com.yandex.metrica.rtm), written from the calls of the com.yandex.metrica.s.a
 * fragment.
 * Marks the provider of default event values; the fragment's implementation adds nothing.
 */
package com.yandex.metrica.rtm.service;

public interface DefaultValuesProvider {
}
