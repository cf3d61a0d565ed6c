package com.yandex.metrica.s.a;

public interface k {

    // marker interface

}
