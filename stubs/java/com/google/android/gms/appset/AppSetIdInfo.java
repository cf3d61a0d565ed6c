/*
 * Stand-in for Google Play services' com.google.android.gms.appset.AppSetIdInfo: an app set id and its scope.
 */
package com.google.android.gms.appset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppSetIdInfo {
    public static final int SCOPE_APP = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Scope {
    }

    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
