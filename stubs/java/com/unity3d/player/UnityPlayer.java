/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not part of this project): holds the current activity and
 * records each message the Java side sends to a Unity game object, printing it as the game would receive it.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent so far, as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
        System.out.println("[Unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
