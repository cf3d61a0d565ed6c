/*
 * Stand-in for the AppMetrica core's crashes-directory config type (com.yandex.metrica.s.a.i), named by the
 * com.yandex.metrica.s.a fragment (a_2, h, l); the fragment never reads a member of it, like its sibling k.
 */
package com.yandex.metrica.s.a;

public interface i {
}
