/*
 * Stand-in for Google Play Games services v2 (com.google.android.gms.games), written from the calls the app makes.
 * The signed-in player.
 */
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
