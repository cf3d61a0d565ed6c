/*
 * Stand-in for the AppMetrica core's default-values config type (com.yandex.metrica.s.a.j), named by the
 * com.yandex.metrica.s.a fragment (c, l); the fragment never reads a member of it, like its sibling k.
 */
package com.yandex.metrica.s.a;

public interface j {
}
