/*
 * Process-wide singleton that forwards each of its eight Handler lookups to a single swappable
 * ListenerProvider and returns null for every lookup while no provider is set. SdkEventDispatcher
 * reads it on every event, so a provider change takes effect at the next event with no
 * re-registration.
 */
package ultra.bridge;

import android.os.Handler;

public class ListenerRegistry implements ListenerProvider {
    /**
     * volatile lets the double-checked test in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    public static volatile ListenerRegistry instance;
    /**
     * The field is public, so code can also assign it directly, with the same effect as
     * setProvider.
     */
    public ListenerProvider provider;

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier provider; passing null turns all Handler routes off, so events go to
     * the RalsaTec fallbacks.
     */
    public void setProvider(ListenerProvider provider) {
        this.provider = provider;
    }

    @Override
    public Handler getAccountDeleteListener() {
        // The provider is asked on each call rather than cached, so its answer may change from one
        // event to the next.
        if (provider != null) {
            return provider.getAccountDeleteListener();
        }
        return null;
    }

    @Override
    public Handler getExitListener() {
        if (provider != null) {
            return provider.getExitListener();
        }
        return null;
    }

    @Override
    public Handler getExtendListener() {
        if (provider != null) {
            return provider.getExtendListener();
        }
        return null;
    }

    @Override
    public Handler getInitListener() {
        if (provider != null) {
            return provider.getInitListener();
        }
        return null;
    }

    @Override
    public Handler getLoginListener() {
        if (provider != null) {
            return provider.getLoginListener();
        }
        return null;
    }

    @Override
    public Handler getLogoutListener() {
        if (provider != null) {
            return provider.getLogoutListener();
        }
        return null;
    }

    @Override
    public Handler getPayListener() {
        if (provider != null) {
            return provider.getPayListener();
        }
        return null;
    }

    @Override
    public Handler getSwitchAccountListener() {
        if (provider != null) {
            return provider.getSwitchAccountListener();
        }
        return null;
    }
}
