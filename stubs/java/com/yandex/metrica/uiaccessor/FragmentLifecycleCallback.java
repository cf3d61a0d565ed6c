/*
 * Stand-in for the AppMetrica UI accessor's fragment callback (com.yandex.metrica.uiaccessor), written from its caller
 * com.yandex.metrica.t.a_2: tells the listener, with the activity it was made for, that a fragment was attached.
 */
package com.yandex.metrica.uiaccessor;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yandex.metrica.t.a_2;

public class FragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    private final a_2.a_3 listener;
    private final Activity activity;

    public FragmentLifecycleCallback(a_2.a_3 listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
        listener.fragmentAttached(activity);
    }
}
