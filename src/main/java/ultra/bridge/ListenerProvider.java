/*
 * Supplies one Handler per SDK event group; a null return makes SdkEventDispatcher use the
 * RalsaTec fallback for that group.
 */
package ultra.bridge;

import android.os.Handler;

public interface ListenerProvider {

    Handler getAccountDeleteListener();

    Handler getExitListener();

    Handler getExtendListener();

    Handler getInitListener();

    Handler getLoginListener();

    Handler getLogoutListener();

    Handler getPayListener();

    Handler getSwitchAccountListener();
}
