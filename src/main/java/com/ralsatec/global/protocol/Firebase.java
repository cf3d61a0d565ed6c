package com.ralsatec.global.protocol;

import android.content.Context;

import java.util.Map;

/**
 * Contract between the SDK and an FCM plugin. The SDK drives a Holder and receives tokens and
 * messages through a Listener.
 */
public class Firebase {
  /**
   * Callbacks delivered by a Holder implementation once setListener has been called.
   */
  public interface Listener {
    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the <code>FCM</code>
     * registration token is initially generated so this is where you would retrieve the token.
     * @param token The new token.
     * @param error if failed, or null/empty if succeeded.
     */
    void onToken(String token, String error);

    /**
     * Called when message is received.
     *
     * @param from    the notification is sent from.
     * @param data    tags of the notification.
     * @param message The payload of the notification.
     */
    void onMessageReceived(String from, Map<String, String> data, Object message);
  }

  /**
   * Uses only platform and JDK types, so callers need no Firebase classes on their classpath. When
   * init, refreshToken or setAutoInitEnabled returns false, lastError gives the reason.
   */
  public interface Holder {
    /**
     * Get the error description of the last call.
     *
     * @return The description.
     */
    String lastError();

    /**
     * Set the listener of the FCM.
     *
     * @param listener The listener to be set.
     */
    void setListener(Listener listener);

    /**
     * The init, create and configure the <code>FirebaseApp</code> instance using the <code>FirebaseOptions</code>
     * if no default app exists using values from the google-services.json or GoogleService-Info.plist.
     * @param context Used for setting automatic data collection.
     * @return true if succeeded, or false if failed.
     */
    boolean init(Context context);

    /**
     * Retrieve an instance-specific ID that identifies an app instance.
     *
     * @return The id of the <code>FCM</code>
     */
    String getToken();


    /**
     * Update the <code>FCM</code> token from <code>FirebaseClient</code>.
     * The old and possibly compromised credentials will be immediately deleted.
     *
     * @return true if succeeded, or false if failed.
     */
    boolean refreshToken();

    /**
     * Sets whether auto-initialization is enabled or disabled for Firebase Cloud Messaging.
     * Auto-initialization controls whether your app's FCM registration token is updated whenever
     * it's changed or your app's instance ID is regenerated.
     *
     * @return true if succeeded, or false if failed.
     */
    boolean setAutoInitEnabled(boolean enabled);

  }


}
