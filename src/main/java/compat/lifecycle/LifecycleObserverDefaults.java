/*
 * Static empty bodies for the six DefaultLifecycleObserver callbacks, each taking the observer
 * first and the LifecycleOwner second. Every method ignores both arguments and returns at once, so
 * an observer routed here does nothing on create, start, resume, pause, stop or destroy.
 */
package compat.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDefaults {
    public static void $default$onCreate(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onStart(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onResume(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onPause(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onStop(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void $default$onDestroy(@NonNull DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }
}
