/*
 * Enumerates three source kinds, each holding a fixed string value exposed through both a public
 * final field and getValue.
 */
package com.yandex.metrica.billing;

import org.jetbrains.annotations.NotNull;

public enum SourceType {

    UNKNOWN(""),
    APP("app"),
    DEVELOPER("developer");

    @NotNull
    public final String value;


    SourceType(String v) {
        this.value = v;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
