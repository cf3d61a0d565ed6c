/*
 * Empty interface that g implements, adding no methods of its own.
 */
package com.yandex.metrica.s.a;

public interface d_2 {

}
