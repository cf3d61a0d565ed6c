/*
 * Stand-in for the AppMetrica UI accessor's subscriber type (com.yandex.metrica.t.b), written from its one
 * implementation in the fragment, com.yandex.metrica.t.a_2: something that follows an activity's fragments.
 */
package com.yandex.metrica.t;

import android.app.Activity;

public interface b {

    void subscribe(Activity activity) throws Throwable;

    void unsubscribe(Activity activity) throws Throwable;
}
