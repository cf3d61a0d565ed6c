/*
 * Static helper that returns the Lifecycle from the given LifecycleRegistryOwner's own
 * getLifecycle and adds no logic of its own.
 */
package compat.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleOwnerHelper {
    @NonNull
    public static Lifecycle $default$getLifecycle(LifecycleRegistryOwner lifecycleRegistryOwner) {
        return lifecycleRegistryOwner.getLifecycle();
    }
}
