/*
 * Attaches one shared fragment lifecycle callback to the support fragment manager of each
 * FragmentActivity passed to subscribe, reporting to the a_3 listener given at construction, and
 * detaches it in unsubscribe. Both methods ignore Activity types other than FragmentActivity.
 */
package com.yandex.metrica.t;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

public class a_2 implements b {

    @NonNull
    public final a_3 a;
    @Nullable
    public FragmentManager.FragmentLifecycleCallbacks b;

    public a_2(@NonNull final a_3 listener) throws Throwable {
        a = listener;
    }

    @Override
    public void subscribe(@NonNull final Activity activity) throws Throwable {
        if (activity instanceof FragmentActivity) {
            // The callback is built lazily from the first FragmentActivity and reused for every
            // later one, so it keeps that first activity.
            if (b == null) {
                b = new FragmentLifecycleCallback(a, activity);
            }
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Removing before adding keeps repeated subscribe calls on the same activity from
            // registering the callback twice.
            fragmentManager.unregisterFragmentLifecycleCallbacks(b);
            fragmentManager.registerFragmentLifecycleCallbacks(b, true /* recursive */);
        }
    }

    @Override
    public void unsubscribe(@NonNull final Activity activity) throws Throwable {
        // Before any subscribe, b is still null, so unsubscribe does nothing.
        if (activity instanceof FragmentActivity && b != null) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragmentManager.unregisterFragmentLifecycleCallbacks(b);
        }
    }

    public interface a_3 {
        void fragmentAttached(@NonNull Activity activity);
    }
}
